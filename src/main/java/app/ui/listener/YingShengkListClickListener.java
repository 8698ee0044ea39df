/*
 * Calls the held activity's showRemoveYingShengDialog for a clicked view; onClick passes the click
 * to ThrottleClickHelper, and onThrottleClick makes the call.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyYingShengkListActivity;

public final class YingShengkListClickListener implements app.display.ThrottleClickListener {
    /**
     * Final and never null-checked, so a null value fails only at the dialog call.
     */
    public final MyYingShengkListActivity activity;

    public YingShengkListClickListener(MyYingShengkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Returns the helper's default for this listener unchanged.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.showRemoveYingShengDialog(v);
    }
}
