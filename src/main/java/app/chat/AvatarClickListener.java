/*
 * Click listener for the receiver avatar on a group gift card. It keeps the provider and message
 * it was built with, and onThrottleClick passes both, with the clicked view, to
 * GroupGiftProvider.dispatchAvatarClick.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class AvatarClickListener implements ThrottleClickListener {
    public final GroupGiftProvider provider;
    public final GroupGiftMessage message;

    public AvatarClickListener(GroupGiftProvider provider, GroupGiftMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public int getThrottleKey() {
        return ThrottleClickHelper.getThrottleKey(this);
    }

    @Override
    public void onClick(View view) {
        // Raw clicks go to ThrottleClickHelper instead of straight to the provider.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        GroupGiftProvider.dispatchAvatarClick(provider, message, v);
    }
}
