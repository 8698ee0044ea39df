/*
 * Click listener bound to a MainInvitationFriendDialog. Clicks pass through ThrottleClickHelper,
 * and onThrottleClick calls the dialog's onConfirmClicked with the clicked view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;

public final class MainInvitationFriendClickB implements ThrottleClickListener {
    public final MainInvitationFriendDialog dialog;

    public MainInvitationFriendClickB(MainInvitationFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        dialog.onConfirmClicked(v);
    }
}
