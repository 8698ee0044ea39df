package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

/**
 * Forwards a cancel click, throttled by ThrottleClickHelper, to LoginCodeDialog's static handler.
 */
public final class LoginCodeDialogCancelClick implements ThrottleClickListener {
    public final LoginCodeDialog dialog;

    public LoginCodeDialogCancelClick(LoginCodeDialog loginCodeDialog) {
        this.dialog = loginCodeDialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        LoginCodeDialog.handleCancelClick(this.dialog, view);
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    /**
     * Every click goes through the helper, which decides whether onThrottleClick runs.
     */
    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
