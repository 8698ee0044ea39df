/*
 * Sends each throttled click to the confirm handler of the reward dialog given at construction.
 * The final field ties one listener to that one dialog.
 */
package app.usertask;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardDialog;

public final class RewardDialogClickListener implements ThrottleClickListener {
    public final UserTaskObtainRewardDialog dialog;

    public RewardDialogClickListener(UserTaskObtainRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        // The clicked view goes to the dialog's handler as it is.
        dialog.onConfirmClick(v);
    }
}
