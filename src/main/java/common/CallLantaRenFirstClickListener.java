/*
 * Each raw click goes to ThrottleClickHelper together with this listener itself. The actual work
 * is done by a static method on the activity, so the listener only carries the activity reference.
 */
package common;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;

/**
 * Throttled click listener forwarding accepted clicks to the exit bridge of its
 * CallLantaRenActivity.
 */
public final class CallLantaRenFirstClickListener
implements ThrottleClickListener {
    /**
     * Set once in the constructor and passed as the explicit first argument to exitBridge, because
     * that method is static.
     */
    public final CallLantaRenActivity activity;

    public CallLantaRenFirstClickListener(CallLantaRenActivity callLantaRenActivity) {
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
        CallLantaRenActivity.exitBridge(this.activity, view);
    }
}
