/*
 * Throttled click handler that calls the activity's submit on each click; the clicked view is not
 * passed on.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.BindCodeActivity;

public final class BindCodeTapListener implements ThrottleClickListener {
    public final BindCodeActivity activity;

    public BindCodeTapListener(BindCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.submit();
    }
}
