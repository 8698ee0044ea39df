/*
 * Sends clicks to the dialog's cancel handler through ThrottleClickHelper. onClick hands each
 * event to the helper, and only onThrottleClick reaches the dialog.
 */
package app.ui.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.GiftExchangeDialog;

public final class GiftExchangeClickListener implements ThrottleClickListener {

    public final GiftExchangeDialog host;

    public GiftExchangeClickListener(GiftExchangeDialog host) {
        this.host = host;
    }

    @Override
    public int getIntervalMillis() {
        // The helper supplies the interval for this listener, so it is not set per instance.
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        // Passes the clicked view through to cancel.
        host.cancel(view);
    }
}
