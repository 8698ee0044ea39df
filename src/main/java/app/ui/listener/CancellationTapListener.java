/*
 * Throttled click handler that routes each click to the static
 * CancellationActivity.performConfirmClick, passing the stored activity and the clicked view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.CancellationActivity;

public final class CancellationTapListener implements ThrottleClickListener {
    public final CancellationActivity activity;

    public CancellationTapListener(CancellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        CancellationActivity.performConfirmClick(activity, view);
    }
}
