package feedback;

/**
 * Shows and hides the app's modal loading indicator. The implementation registered with the
 * ServiceLocator does the showing; the other names callers use hand on to show and hide.
 */
public interface LoadingController {

    void show();

    void hide();

    default void dismiss() {
        hide();
    }

    default void showLoading() {
        show();
    }

    default void hideLoading() {
        hide();
    }

    default void dismissLoading() {
        hide();
    }
}
