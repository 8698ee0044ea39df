package rank;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.rankList.RankListActivity;

/**
 * Throttled click on the rank list's explain icon; an accepted click goes to the activity's onExplainClick.
 */
public final class ExplainClickListener implements ThrottleClickListener {
    public final RankListActivity activity;

    public ExplainClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.onExplainClick(view);
    }
}
