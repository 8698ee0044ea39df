/*
 * Sends clicks on the match screen to CallMatchActivity.handleMatchClick. onClick never calls the
 * activity itself: it hands each raw click and this listener to ThrottleClickHelper, and only
 * onThrottleClick reaches the activity.
 */
package common;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.call.view.CallMatchActivity;

public final class CallMatchThirdClickListener
implements ThrottleClickListener {
    public final CallMatchActivity activity;

    public CallMatchThirdClickListener(CallMatchActivity callMatchActivity) {
        this.activity = callMatchActivity;
    }

    @Override
    public int getThrottleTime() {
        return ThrottleClickHelper.getThrottleTime(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        // This is an instance call rather than a static bridge, so a null activity throws
        // NullPointerException here.
        this.activity.handleMatchClick(view);
    }
}
