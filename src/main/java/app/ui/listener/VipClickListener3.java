/*
 * Routes a View click through ThrottleClickHelper to the static MyVipActivity.bridgeShowRecharge,
 * passing the stored activity first and the view second.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

public final class VipClickListener3 implements ThrottleClickListener {
    public final MyVipActivity activity;

    public VipClickListener3(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // There is no per-class value; the helper's default for this listener is returned as is.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MyVipActivity.bridgeShowRecharge(activity, v);
    }
}
