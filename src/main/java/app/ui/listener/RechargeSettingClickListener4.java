/*
 * Calls the held activity's showVoicePicker for a clicked view, with the click first passed to
 * ThrottleClickHelper.handleClick, which receives this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.RechargeSettingActivity;

public final class RechargeSettingClickListener4 implements ThrottleClickListener {
    public final RechargeSettingActivity activity;

    public RechargeSettingClickListener4(RechargeSettingActivity activity) {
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
        // This is an instance call on the field, so a null activity fails here with
        // NullPointerException.
        activity.showVoicePicker(v);
    }
}
