package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyRankListActivity;

/**
 * Click listener for the family rank list. It forwards accepted clicks to the activity's
 * back handler (finish, as the activity's own back button does).
 */
public final class FamilyRankListClickListener implements ThrottleClickListener {
    public final FamilyRankListActivity activity;

    public FamilyRankListClickListener(FamilyRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The click is throttled through the shared helper, so repeated back taps follow the same
        // interval as other listeners.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.finish();
    }
}
