// Stand-in for a renamed copy of utilcode's KeyboardUtils; hands on to com.blankj.utilcode.util.KeyboardUtils.
package keyboard;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.BarUtils;

public class KeyboardUtils {

    protected KeyboardUtils() {
    }

    public interface OnKeyboardHeightChanged extends com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener {
    }

    public static void showSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void hideKeyboard(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    public static void hide(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    public static void hide(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void hideWindowSoftInput(Window window) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(window);
    }

    public static void registerSoftInputChangedListener(Activity activity, OnKeyboardHeightChanged listener) {
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(activity, listener);
    }

    public static void observeKeyboardHeight(Activity activity, OnKeyboardHeightChanged listener) {
        registerSoftInputChangedListener(activity, listener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        com.blankj.utilcode.util.KeyboardUtils.unregisterSoftInputChangedListener(window);
    }

    public static void fixSoftInputLeaks(Window window) {
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(window);
    }

    /** Keeps the focused input above the keyboard in a full-screen window. */
    public static void adjustForKeyboard(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.fixAndroidBug5497(activity);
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

    public static void setTransparentStatusBar(Window window) {
        BarUtils.transparentStatusBar(window);
    }

    public static void attach(Activity activity) {
        hideOnTouch(activity);
    }
}
