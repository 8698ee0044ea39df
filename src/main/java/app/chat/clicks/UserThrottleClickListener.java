/*
 * Binds one TUser to a throttled click. ThrottleClickHelper supplies onClick and the interval.
 * onThrottleClick passes the fragment, the stored user and the clicked view to
 * MessageFragment.callOpenChat.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import app.display.ThrottleClickHelper;

import com.evdarex.datacenter.db.entity.TUser;

public final class UserThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;
    /**
     * This is final and set by the constructor, so every accepted click opens the chat for the
     * same user.
     */
    public final TUser user;

    public UserThrottleClickListener(MessageFragment handler, TUser user) {
        this.handler = handler;
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.onClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        // This is reached only through ThrottleClickHelper.onClick.
        MessageFragment.callOpenChat(handler, user, v);
    }
}
