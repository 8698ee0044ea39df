/*
 * Forwards a View click to the held activity's onShareClick, going through
 * ThrottleClickHelper.handleClick instead of calling the activity from onClick.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.UserShareActivity;

public final class UserShareClickListener2 implements ThrottleClickListener {
    public final UserShareActivity activity;

    public UserShareClickListener2(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        // Passes this listener, so the helper can reach onThrottleClick and getThrottleInterval
        // through the interface.
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.onShareClick(v);
    }
}
