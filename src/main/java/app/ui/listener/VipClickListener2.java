/*
 * Routes a View click through ThrottleClickHelper to the static MyVipActivity.bridgeVipRules, with
 * the activity held since construction and the clicked view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

public final class VipClickListener2 implements ThrottleClickListener {
    public final MyVipActivity activity;

    public VipClickListener2(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        // The helper receives this listener, not the activity, and decides whether onThrottleClick
        // runs.
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MyVipActivity.bridgeVipRules(activity, v);
    }
}
