/*
 * Click listener bound to one UserGuardianActivity: onClick hands itself and the view to
 * ThrottleClickHelper.handleClick, throttleTag is ThrottleClickHelper.tagOf of this instance, and
 * onThrottleClick passes the view to the activity's showExplainPopup.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserGuardianActivity;

public final class UserGuardianClickListener2 implements ThrottleClickListener {
    public final UserGuardianActivity activity;
    public UserGuardianClickListener2(UserGuardianActivity activity) { this.activity = activity; }
    @Override public int throttleTag() { return ThrottleClickHelper.tagOf(this); }
    @Override public void onClick(View v) { ThrottleClickHelper.handleClick(this, v); }
    @Override public final void onThrottleClick(View v) { activity.showExplainPopup(v); }
}
