/*
 * Adapts a PrivateChatActivity and a fixed string into a ThrottleClickListener. onClick hands each
 * click to ThrottleClickHelper.dispatchClick with this relay, and onThrottleClick calls
 * PrivateChatActivity.onTaggedRelayClick with the activity, the string and the clicked view.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

/** Forwards throttled clicks, together with a string payload, to a PrivateChatActivity handler. */
public final class ActivityTaggedClickRelay implements ThrottleClickListener {
    public final PrivateChatActivity activity;
    /**
     * The string is set once in the constructor, so every click from this relay passes the same
     * value.
     */
    public final String payload;

    public ActivityTaggedClickRelay(PrivateChatActivity activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }



    @Override
    public final void onThrottleClick(View v) {
        PrivateChatActivity.onTaggedRelayClick(activity, payload, v);
    }

    @Override
    public int getThrottleId() {
        return ThrottleClickHelper.getThrottleId(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }
}
