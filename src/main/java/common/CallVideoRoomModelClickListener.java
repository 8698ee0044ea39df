/*
 * Sends clicks in the video room to the static CallVideoRoomActivity.forwardHeartbeatClick. Unlike
 * the sibling listeners, it holds the view model rather than an activity. Each raw click first
 * goes to ThrottleClickHelper with this listener.
 */
package common;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;

public final class CallVideoRoomModelClickListener
implements ThrottleClickListener {
    public final CallVideoRoomViewModel viewModel;

    public CallVideoRoomModelClickListener(CallVideoRoomViewModel callVideoRoomViewModel) {
        this.viewModel = callVideoRoomViewModel;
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
        // The forwarder is given the stored view model, not an activity, so this listener needs no
        // activity reference at all.
        CallVideoRoomActivity.forwardHeartbeatClick(this.viewModel, view);
    }
}
