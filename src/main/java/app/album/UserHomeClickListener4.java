package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserHomeActivity;

/**
 * Routes a throttled click on the home screen's back button to the go-back handler; the helper
 * drops repeated taps within the window.
 */
public final class UserHomeClickListener4 implements ThrottleClickListener {
    public final UserHomeActivity activity;
    public UserHomeClickListener4(UserHomeActivity activity) { this.activity = activity; }
    @Override public int throttleTag() { return ThrottleClickHelper.tagOf(this); }
    @Override public void onClick(View v) { ThrottleClickHelper.handleClick(this, v); }
    @Override public final void onThrottleClick(View v) { UserHomeActivity.callGoBack(activity, v); }
}
