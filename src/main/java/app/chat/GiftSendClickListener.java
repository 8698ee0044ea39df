/*
 * Click listener for the send button on a group gift card. It keeps the provider and message given
 * at construction, and onThrottleClick passes both, with the clicked view, to
 * GroupGiftProvider.dispatchSendClick.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class GiftSendClickListener implements ThrottleClickListener {
    public final GroupGiftProvider provider;
    public final GroupGiftMessage message;

    public GiftSendClickListener(GroupGiftProvider provider, GroupGiftMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public int getThrottleKey() {
        return ThrottleClickHelper.getThrottleKey(this);
    }

    @Override
    public void onClick(View view) {
        // Raw clicks go through ThrottleClickHelper first.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        GroupGiftProvider.dispatchSendClick(provider, message, v);
    }
}
