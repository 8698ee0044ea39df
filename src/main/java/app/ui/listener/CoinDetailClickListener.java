package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.StartTimeClickListener;

/**
 * Holds the StartTimeClickListener, not the activity, despite the field name, and forwards
 * throttled clicks to it.
 */
public final class CoinDetailClickListener implements ThrottleClickListener {
    public final StartTimeClickListener activity;

    public CoinDetailClickListener(StartTimeClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.onThrottleClick(view);
    }
}
