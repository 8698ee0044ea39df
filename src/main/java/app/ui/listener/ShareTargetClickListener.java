package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;

import com.evdarex.sliao.ui.common.CommonShareFriendsActivity;

/**
 * Routes a click to the static CommonShareFriendsActivity.onShareClick, passing the target given at
 * construction. Null is not checked here.
 */
public final class ShareTargetClickListener implements app.display.ThrottleClickListener {

    public final CommonShareFriendsActivity target;

    public ShareTargetClickListener(CommonShareFriendsActivity target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        CommonShareFriendsActivity.onShareClick(this.target, view);
    }
}
