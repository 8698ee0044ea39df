/*
 * Stateless click listener whose onClick goes through ThrottleClickHelper and whose action calls
 * the static MessageListFragment.handleVoiceClick with only the clicked view.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageListFragment;

public final class MessageListVoiceClick implements ThrottleClickListener {

    public MessageListVoiceClick() {}

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }

    /**
     * No fragment is captured or passed; the clicked view is the handler's only input.
     */
    @Override
    public final void onThrottleClick(View v) {
        MessageListFragment.handleVoiceClick(v);
    }
}
