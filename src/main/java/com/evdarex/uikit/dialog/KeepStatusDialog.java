/*
 * Dialog base that keeps the status bar matching its activity while the dialog is shown. It only
 * acts when the activity is a BaseActivity. On start it posts a task to the main thread that
 * applies ImmersionBar to this dialog using the activity's dark-font setting. On stop it removes
 * any pending task, destroys that ImmersionBar state and asks the activity to refresh its status
 * bar.
 */
package com.evdarex.uikit.dialog;

import com.blankj.utilcode.util.ThreadUtils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;
import com.evdarex.uikit.activity.BaseActivity;

public abstract class KeepStatusDialog extends BaseDialog {
    public Runnable attachTask;

    public KeepStatusDialog(Activity activity) {
        super(activity);
    }

    private void applyKeepStatusBar() {
        ImmersionBar.with(activity, this)
                .statusBarDarkFont(((BaseActivity) activity).isStatusBarDark())
                .init();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity instanceof BaseActivity) {
            if (attachTask == null) {
                // The Runnable is cached so onStop can remove the same instance with
                // removeCallbacks.
                attachTask = this::applyKeepStatusBar;
            }
            ThreadUtils.getMainHandler().post(attachTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity instanceof BaseActivity) {
            // Removes the task if it has not run yet, so the bar is not applied after the dialog
            // has stopped.
            ThreadUtils.getMainHandler().removeCallbacks(attachTask);
            ImmersionBar.destroy(activity, this);
            ((BaseActivity) activity).updateStatusBar();
        }
    }
}
