/*
 * Full-screen loading dialog with no dim and no window animation. Unlike the other loading dialog
 * it stays cancelable, so the back key can close it. A touch outside its window does not close it.
 */
package com.evdarex.uikit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import res.LayoutIds;

public class CommonCancelableLoadingDialog extends KeepStatusDialog {
    public CommonCancelableLoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.loadingLayout;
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
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Cancelable is left at its default, so only outside touches are blocked, not the back
        // key.
        setCanceledOnTouchOutside(false);
    }
}
