/*
 * Routes clicks on the today tab of RankListFragment through ThrottleClickHelper: onClick and
 * getThrottleId both delegate to that helper, and onThrottleClick calls
 * RankListFragment.clickTodayTab, which jumps the pager to page 0 without smooth scrolling.
 */
package app.rank;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class TodayTabClickHandler implements ThrottleClickListener {
    public final RankListFragment rankListFragment;

    public TodayTabClickHandler(RankListFragment rankListFragment) {
        this.rankListFragment = rankListFragment;
    }

    @Override
    public int getThrottleId() {
        return ThrottleClickHelper.getThrottleId(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        RankListFragment.clickTodayTab(rankListFragment, v);
    }
}
