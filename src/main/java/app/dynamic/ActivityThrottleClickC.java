package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Throttled click that hands the view on to DynamicDetailActivity.onAvatarClick, holding a strong
 * reference to the activity.
 */
public final class ActivityThrottleClickC implements ThrottleClickListener {
    public final DynamicDetailActivity activity;

    public ActivityThrottleClickC(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View v) {
        activity.onAvatarClick(v);
    }
}
