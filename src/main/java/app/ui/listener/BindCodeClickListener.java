/*
 * Throttled click handler that calls the activity's openRecord on each click; the clicked view is
 * not passed on.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.BindCodeActivity;

public final class BindCodeClickListener implements ThrottleClickListener {
    public final BindCodeActivity activity;

    public BindCodeClickListener(BindCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.openRecord();
    }
}
