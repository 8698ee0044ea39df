package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Throttled click that hands the view on to DynamicDetailActivity.onAllCommentsClick, holding a strong
 * reference to the activity.
 */
public final class ActivityThrottleClickF implements ThrottleClickListener {
    public final DynamicDetailActivity activity;

    public ActivityThrottleClickF(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View v) {
        activity.onAllCommentsClick(v);
    }
}
