/*
 * Sends clicks to the activity's confirm handler through ThrottleClickHelper. onClick only hands
 * the event to the helper, and onThrottleClick is the single place that calls
 * activity.onConfirmClick. The helper also supplies the interval.
 */
package app.ui.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.KnapsackGiftExchangeActivity;

public final class KnapsackExchangeClickListener implements ThrottleClickListener {

    public final KnapsackGiftExchangeActivity activity;

    public KnapsackExchangeClickListener(KnapsackGiftExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIntervalMillis() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        // Passes the clicked view through to the activity unchanged.
        activity.onConfirmClick(view);
    }
}
