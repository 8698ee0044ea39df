/*
 * Forwards a View click through ThrottleClickHelper.handleClick to the static
 * RechargeSettingActivity.onSettingClick, together with the activity kept by this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.RechargeSettingActivity;

public final class RechargeSettingClickListener implements ThrottleClickListener {

    public final RechargeSettingActivity activity;

    public RechargeSettingClickListener(RechargeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is not fixed here; defaultThrottleInterval is asked with this listener on
        // every call.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        RechargeSettingActivity.onSettingClick(activity, v);
    }
}
