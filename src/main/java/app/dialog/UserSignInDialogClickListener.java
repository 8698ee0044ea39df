/*
 * Forwards clicks to UserSignInDialog.onCancelClick. The onSignClick and onDismissClick routes use
 * sibling listeners, and day items go through UserSignInDialogItemClickListener.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.UserSignInDialog;

public final class UserSignInDialogClickListener implements ThrottleClickListener {
    public final UserSignInDialog dialog;

    public UserSignInDialogClickListener(UserSignInDialog userSignInDialog) {
        this.dialog = userSignInDialog;
    }

    @Override // app.display.ThrottleClickListener
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override // app.display.ThrottleClickListener
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    /**
     * Calls onCancelClick with the clicked view; nothing else in this class touches the dialog.
     */
    @Override // app.display.ThrottleClickListener
    public final void onThrottleClick(View view) {
        this.dialog.onCancelClick(view);
    }
}
