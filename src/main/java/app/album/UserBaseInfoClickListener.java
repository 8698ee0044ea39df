/*
 * Routes a click on the base information screen through ThrottleClickHelper and then to
 * UserBaseInformationActivity's static onBackButtonClick.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserBaseInformationActivity;

public final class UserBaseInfoClickListener implements ThrottleClickListener {
    public final UserBaseInformationActivity activity;

    public UserBaseInfoClickListener(UserBaseInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        // The handler is static, so the held activity is passed in as its first argument along
        // with the view.
        UserBaseInformationActivity.onBackButtonClick(activity, view);
    }
}
