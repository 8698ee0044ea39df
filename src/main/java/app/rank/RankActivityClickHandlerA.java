/*
 * Holds a RankListActivity and passes its clicks through ThrottleClickHelper: onClick and
 * getThrottleId both delegate to the helper with this listener, and onThrottleClick calls the
 * activity's static handleReturnClick with the same activity and view.
 */
package app.rank;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.rankList.RankListActivity;

public final class RankActivityClickHandlerA implements ThrottleClickListener {
    public final RankListActivity activity;

    public RankActivityClickHandlerA(RankListActivity activity) {
        this.activity = activity;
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
        RankListActivity.handleReturnClick(activity, v);
    }
}
