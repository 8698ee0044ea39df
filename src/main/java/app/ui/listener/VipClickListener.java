/*
 * Routes a View click through ThrottleClickHelper to the static MyVipActivity.bridgeBack, passing
 * the stored activity and the view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

// ===== Vip Activity 代理辅助类 =====
public final class VipClickListener implements ThrottleClickListener {
    /**
     * Final and the only state here; a null value is passed on to bridgeBack unchanged rather than
     * rejected.
     */
    public final MyVipActivity activity;

    public VipClickListener(MyVipActivity activity) {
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
        MyVipActivity.bridgeBack(activity, v);
    }
}
