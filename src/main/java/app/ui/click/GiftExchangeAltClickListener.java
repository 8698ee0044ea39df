/*
 * Sends clicks on a view to the dialog's confirm handler through the throttling helper. onClick
 * never calls the dialog itself; it hands the event to ThrottleClickHelper.throttleClick, and the
 * confirm call sits only in onThrottleClick.
 */
package app.ui.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.GiftExchangeDialog;

public final class GiftExchangeAltClickListener implements ThrottleClickListener {

    public final GiftExchangeDialog host;

    public GiftExchangeAltClickListener(GiftExchangeDialog host) {
        this.host = host;
    }

    @Override
    public int getIntervalMillis() {
        // The helper supplies the interval for this listener; no value is fixed here.
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        host.confirm(view);
    }
}
