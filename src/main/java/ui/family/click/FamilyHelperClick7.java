/*
 * Throttled click listener that forwards the list fragment, a captured UserListResult.UserWrapper
 * and the clicked view to FamilyMemberListFragment.forwardViewRankInfo; it keeps no adapter or
 * position.
 */
package ui.family.click;

import android.view.View;

import app.beans.UserListResult;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class FamilyHelperClick7 implements ThrottleClickListener {
    public final FamilyMemberListFragment helper;
    public final UserListResult.UserWrapper payload;

    public FamilyHelperClick7(FamilyMemberListFragment helper, UserListResult.UserWrapper payload) {
        this.helper = helper;
        this.payload = payload;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        // The wrapper passed on is the reference taken at construction: later changes to that
        // object are seen, but a list entry replaced with a new object is not.
        FamilyMemberListFragment.forwardViewRankInfo(helper, payload, v);
    }
}
