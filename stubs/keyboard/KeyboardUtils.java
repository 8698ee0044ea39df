// Stand-in for the part of a renamed copy of utilcode's KeyboardUtils that utilcode lacks: hiding the keyboard when the
// screen is touched (the other members are called as com.blankj.utilcode.util.KeyboardUtils).
package keyboard;

import android.app.Activity;
import android.view.MotionEvent;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Hides the keyboard when the screen is touched outside the view that takes the touch. */
    public static void hideOnTouch(Activity activity) {
        activity.findViewById(android.R.id.content).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
            }
            return false;
        });
    }

    public static void bindAutoHide(Activity activity) {
        hideOnTouch(activity);
    }

    public static void attach(Activity activity) {
        hideOnTouch(activity);
    }
}
