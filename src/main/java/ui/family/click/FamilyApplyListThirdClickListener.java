/*
 * Throttled click listener for FamilyApplyListActivity. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and the
 * clicked view to the static onSelectAllClickStatic.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;

public final class FamilyApplyListThirdClickListener implements ThrottleClickListener {
    /**
     * Set once in the constructor, so every click targets the same activity instance.
     */
    public final FamilyApplyListActivity activity;

    public FamilyApplyListThirdClickListener(FamilyApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyApplyListActivity.onSelectAllClickStatic(activity, v);
    }
}
