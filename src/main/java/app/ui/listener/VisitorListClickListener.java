/*
 * Calls the held MyVisitorListActivity's openVipPage for a clicked view, entering through
 * ThrottleClickHelper.handleClick from onClick.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyVisitorListActivity;

public final class VisitorListClickListener implements ThrottleClickListener {
    /**
     * Not null-checked, so a null value throws NullPointerException at the openVipPage call inside
     * onThrottleClick rather than at construction.
     */
    public final MyVisitorListActivity activity;

    public VisitorListClickListener(MyVisitorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.openVipPage(v);
    }
}
