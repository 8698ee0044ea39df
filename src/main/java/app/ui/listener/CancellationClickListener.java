/*
 * Throttled click handler that routes each click to the static
 * CancellationActivity.performBackClick, passing the stored activity and the clicked view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.CancellationActivity;

public final class CancellationClickListener implements ThrottleClickListener {
    public final CancellationActivity activity;

    public CancellationClickListener(CancellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        CancellationActivity.performBackClick(activity, view);
    }
}
