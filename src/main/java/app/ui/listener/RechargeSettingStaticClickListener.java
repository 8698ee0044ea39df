/*
 * Passes a View click through ThrottleClickHelper to the static
 * RechargeSettingActivity.onCopyWechatClick with just the view, so no activity or other state is
 * kept.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.RechargeSettingActivity;

// 无需持有 Activity
public final class RechargeSettingStaticClickListener implements ThrottleClickListener {
    @Override
    public int getThrottleInterval() {
        // With no fields, the interval depends only on what defaultThrottleInterval returns for
        // this instance.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        RechargeSettingActivity.onCopyWechatClick(v); // 静态委派
    }
}
