package rank;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.rankList.RankListActivity;

/**
 * Throttled click on the rank list's return button; an accepted click goes to the activity's onReturnClick.
 */
public final class ReturnClickListener implements ThrottleClickListener {
    public final RankListActivity activity;

    public ReturnClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.onReturnClick(view);
    }
}
