/*
 * Click listener bound to one UserMedalWallActivity: onClick hands itself and the view to
 * ThrottleClickHelper.handleClick, throttleTag is ThrottleClickHelper.tagOf of this instance, and
 * onThrottleClick passes the view to the activity's closePage.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserMedalWallActivity;

public final class UserMedalWallClickListener implements ThrottleClickListener {
    public final UserMedalWallActivity activity;
    public UserMedalWallClickListener(UserMedalWallActivity activity) { this.activity = activity; }
    @Override public int throttleTag() { return ThrottleClickHelper.tagOf(this); }
    @Override public void onClick(View v) { ThrottleClickHelper.handleClick(this, v); }
    @Override public final void onThrottleClick(View v) { activity.closePage(v); }
}
