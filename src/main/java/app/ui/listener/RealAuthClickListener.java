/*
 * Turns a View click into a call to the held activity's onSubmitClick, sending the click through
 * ThrottleClickHelper.handleClick rather than straight to the activity.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyRealRGAuthenticationActivity;

public final class RealAuthClickListener implements ThrottleClickListener {
    /**
     * Never null-checked, so a null activity fails with NullPointerException only when
     * onThrottleClick runs.
     */
    public final MyRealRGAuthenticationActivity activity;

    public RealAuthClickListener(MyRealRGAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.onSubmitClick(v);
    }
}
