/*
 * Adapts a PrivateChatActivity into a ThrottleClickListener. onClick hands each click to
 * ThrottleClickHelper.dispatchClick with this relay, and onThrottleClick passes the stored
 * activity and the clicked view to PrivateChatActivity.onRelayClickA.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

/** Forwards throttled clicks to a PrivateChatActivity handler. */
public final class ActivityClickRelayA implements ThrottleClickListener {
    public final PrivateChatActivity activity;

    public ActivityClickRelayA(PrivateChatActivity activity) {
        this.activity = activity;
    }



    @Override
    public final void onThrottleClick(View v) {
        PrivateChatActivity.onRelayClickA(activity, v);
    }

    @Override
    public int getThrottleId() {
        // The id is whatever ThrottleClickHelper.getThrottleId returns when given this relay.
        return ThrottleClickHelper.getThrottleId(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }
}
