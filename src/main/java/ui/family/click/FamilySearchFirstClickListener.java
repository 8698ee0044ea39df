package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySearchActivity;

/**
 * Click listener for the family search screen. It forwards accepted clicks to the activity's
 * back handler (closePage).
 */
public final class FamilySearchFirstClickListener implements ThrottleClickListener {
    public final FamilySearchActivity activity;

    public FamilySearchFirstClickListener(FamilySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The helper receives this listener and decides whether onThrottleClick runs, so the
        // interval is applied in one place.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.closePage(v);
    }
}
