/*
 * Throttled click listener for FamilyApplyListActivity. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and the
 * clicked view to the static onNoAgreeAllClickStatic.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;

public final class FamilyApplyListFirstClickListener implements ThrottleClickListener {
    public final FamilyApplyListActivity activity;

    public FamilyApplyListFirstClickListener(FamilyApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing here calls the activity directly; the click goes through the helper first, which
        // receives this listener.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyApplyListActivity.onNoAgreeAllClickStatic(activity, v);
    }
}
