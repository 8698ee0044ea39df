/*
 * Click listener bound to a LoginForbiddenDialog. Clicks pass through ThrottleClickHelper, and
 * onThrottleClick calls that dialog's handleCancelClick.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.LoginForbiddenDialog;

public final class LoginForbiddenClickB implements ThrottleClickListener {
    public final LoginForbiddenDialog dialog;

    public LoginForbiddenClickB(LoginForbiddenDialog dialog) {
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
        dialog.handleCancelClick(v);
    }
}
