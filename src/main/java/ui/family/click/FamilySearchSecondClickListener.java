package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySearchActivity;

/**
 * Click listener for the family search screen. It forwards accepted clicks to the activity's
 * search handler (searchFamily).
 */
public final class FamilySearchSecondClickListener implements ThrottleClickListener {
    public final FamilySearchActivity activity;

    public FamilySearchSecondClickListener(FamilySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Routing through the throttle helper keeps quick repeated taps on search under the same
        // default interval as other listeners.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.searchFamily(v);
    }
}
