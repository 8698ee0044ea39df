/*
 * Throttled click listener for FamilyDetailActivity. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and the
 * clicked view to the static onDetailSecondClick.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

public final class FamilyDetailSecondClickListener implements ThrottleClickListener {
    public final FamilyDetailActivity activity;

    public FamilyDetailSecondClickListener(FamilyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // No custom interval is set, so the helper's default for this listener applies.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyDetailActivity.onDetailSecondClick(activity, v);
    }
}
