/*
 * Each raw click is handed to ThrottleClickHelper along with this listener. The recharge action
 * itself lives in a static method on the activity, so this class only stores which activity to
 * pass.
 */
package common;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;

/**
 * Throttled click listener forwarding accepted clicks to the recharge bridge of its
 * CallLantaRenActivity.
 */
public final class CallLantaRenSecondClickListener
implements ThrottleClickListener {
    /**
     * Set once in the constructor and passed as the explicit first argument to rechargeBridge,
     * because that method is static.
     */
    public final CallLantaRenActivity activity;

    public CallLantaRenSecondClickListener(CallLantaRenActivity callLantaRenActivity) {
        this.activity = callLantaRenActivity;
    }

    @Override
    public int getThrottleTime() {
        return ThrottleClickHelper.getThrottleTime(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        CallLantaRenActivity.rechargeBridge(this.activity, view);
    }
}
