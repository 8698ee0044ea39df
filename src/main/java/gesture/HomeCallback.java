package gesture;

/**
 * What the home pages are told about the user's gestures on a list: taps, long presses and the
 * scroll direction (scrolling up hides the home bars, scrolling down shows them). A page overrides
 * only what it needs.
 */
public interface HomeCallback {

    default void onSingleTap() {
    }

    default void onDoubleTap() {
    }

    default void onLongPress() {
    }

    default void onScrollUp() {
    }

    default void onScrollDown() {
    }

    default void onShow() {
    }

    default void onHide() {
    }
}
