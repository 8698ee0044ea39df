/*
 * Sends clicks in the video room to the static CallVideoRoomActivity.forwardSwitchCameraClick.
 * Each raw click first goes to ThrottleClickHelper with this listener, and only onThrottleClick
 * touches the activity.
 */
package common;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;

public final class CallVideoRoomFifthClickListener
implements ThrottleClickListener {
    public final CallVideoRoomActivity activity;

    public CallVideoRoomFifthClickListener(CallVideoRoomActivity callVideoRoomActivity) {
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
        CallVideoRoomActivity.forwardSwitchCameraClick(this.activity, view);
    }
}
