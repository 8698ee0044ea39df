/*
 * Click listener bound to a MessageListFragment, a ServerSession row and a parent view. onClick
 * goes through ThrottleClickHelper, and onThrottleClick forwards all three with the clicked view
 * to MessageListFragment.handleCancelVoteClick.
 */
package app.chat.clicks;

import android.view.View;

import app.banner.ServerSession;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageListFragment;

public final class MessageListCancelVoteClick implements ThrottleClickListener {

    public final MessageListFragment target;
    public final ServerSession row;
    public final View parent;

    /**
     * Values are stored unchecked; a null row or parent reaches the handler as null.
     */
    public MessageListCancelVoteClick(MessageListFragment target, ServerSession row, View parent) {
        this.target = target;
        this.row = row;
        this.parent = parent;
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
     * The parent stored at construction and the clicked v may be different views, and the handler
     * receives both in that order.
     */
    @Override
    public final void onThrottleClick(View v) {
        MessageListFragment.handleCancelVoteClick(target, row, parent, v);
    }
}
