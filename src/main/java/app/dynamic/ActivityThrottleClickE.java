package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Throttled click that hands the view on to DynamicDetailActivity.onCommentEntryClick, holding a strong
 * reference to the activity.
 */
public final class ActivityThrottleClickE implements ThrottleClickListener {
    public final DynamicDetailActivity activity;

    public ActivityThrottleClickE(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View v) {
        activity.onCommentEntryClick(v);
    }
}
