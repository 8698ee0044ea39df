package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.FeedbackActivity;

/**
 * Routes a throttled click to FeedbackActivity.submit on the held activity.
 */
public final class FeedbackClickListener implements ThrottleClickListener {
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.submit(v);
    }
}
