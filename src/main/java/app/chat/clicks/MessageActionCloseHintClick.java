/*
 * Stateless click listener that sends each tap to ThrottleClickHelper and whose action, in
 * onThrottleClick, calls MessageFragment.bindCloseHint with the tapped view.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageFragment;

public final class MessageActionCloseHintClick implements ThrottleClickListener {

    public MessageActionCloseHintClick() {}

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }

    /**
     * Only the clicked view reaches the static handler, since this listener captures no fragment
     * or data.
     */
    @Override
    public final void onThrottleClick(View v) {
        MessageFragment.bindCloseHint(v);
    }
}
