/*
 * Sends a View click through ThrottleClickHelper to the static RechargeActivity.onRechargeClick,
 * passing the activity held since construction together with the view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.RechargeActivity;

public final class RechargeClickListener implements ThrottleClickListener {
    public final RechargeActivity activity;

    public RechargeClickListener(RechargeActivity activity) {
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
        // Because this is a static call, a null activity is passed on as is, and onRechargeClick
        // decides how to handle it.
        RechargeActivity.onRechargeClick(activity, v);
    }
}
