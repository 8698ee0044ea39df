package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;

/**
 * Routes a click to the static ShareClickTarget.onShareClick, passing the target given at
 * construction. Null is not checked here.
 */
public final class ShareTargetClickListener implements app.display.ThrottleClickListener {

    public final ShareClickTarget target;

    public ShareTargetClickListener(ShareClickTarget target) {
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
        ShareClickTarget.onShareClick(this.target, view);
    }
}
