/*
 * Click listener capturing a MessageListFragment. onClick hands taps to ThrottleClickHelper, and
 * the action runs the static MessageListFragment.handleGuideClick with the fragment and the
 * clicked view.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageListFragment;

public final class MessageListGuideClick implements ThrottleClickListener {

    public final MessageListFragment target;

    public MessageListGuideClick(MessageListFragment target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }

    /**
     * The fragment instance goes in as an argument because the handler is static rather than an
     * instance method.
     */
    @Override
    public final void onThrottleClick(View v) {
        MessageListFragment.handleGuideClick(target, v);
    }
}
