/*
 * Sends clicks in the video room to the static CallVideoRoomActivity.forwardHangupClick. Each raw
 * click first goes to ThrottleClickHelper with this listener, and only onThrottleClick touches the
 * activity.
 */
package common;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;

public final class CallVideoRoomFourthClickListener
implements ThrottleClickListener {
    public final CallVideoRoomActivity activity;

    public CallVideoRoomFourthClickListener(CallVideoRoomActivity callVideoRoomActivity) {
        this.activity = callVideoRoomActivity;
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
        // The static forwarder gets the stored activity as its first argument, together with the
        // clicked view.
        CallVideoRoomActivity.forwardHangupClick(this.activity, view);
    }
}
