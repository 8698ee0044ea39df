/*
 * Full-screen overlay dialog with no animation and no dimming. Its window takes neither focus nor
 * touches. It is also not cancelable. Status-bar handling comes from KeepStatusDialog.
 */
package com.evdarex.uikit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseEffectDialog extends KeepStatusDialog {
    public BaseEffectDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onConfigureWindow(Bundle savedInstanceState) {
        super.onConfigureWindow(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Passing the same value as mask sets both flags. The window then gets no focus or
            // touch events, so touches go to the windows below.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCancelable(false);
    }
}
