package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.CoinDetailActivity;

/**
 * Holds the nested StartTimeClickListener, not the activity, despite the field name, and forwards
 * throttled clicks to it.
 */
public final class CoinDetailClickListener implements ThrottleClickListener {
    public final CoinDetailActivity.StartTimeClickListener activity;

    public CoinDetailClickListener(CoinDetailActivity.StartTimeClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        CoinDetailActivity.StartTimeClickListener.handleClick(activity, view);
    }
}
