/*
 * Throttled click handler that forwards each click, with its view, to the activity's openRecharge;
 * it holds a strong reference to that activity.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.CoinExchangeActivity;

public final class CoinExchangeTapListener implements ThrottleClickListener {
    public final CoinExchangeActivity activity;

    public CoinExchangeTapListener(CoinExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.openRecharge(view);
    }
}
