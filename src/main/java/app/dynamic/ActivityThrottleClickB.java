package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Throttled click that hands the view on to DynamicDetailActivity.onVoiceClick, holding a
 * strong reference to the activity.
 */
public final class ActivityThrottleClickB implements ThrottleClickListener {
    public final DynamicDetailActivity activity;

    public ActivityThrottleClickB(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View v) {
        activity.onVoiceClick(v);
    }
}
