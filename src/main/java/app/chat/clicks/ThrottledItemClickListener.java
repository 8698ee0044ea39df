/*
 * Forwards clicks on a view to ThrottleClickHelper, and on onThrottleClick calls
 * MessageFragment.bindFamilyTaskClick with the fragment, session and view given to the
 * constructor. getThrottleId also delegates to the helper and passes this listener.
 */
package app.chat.clicks;

import android.view.View;

import app.banner.ServerSession;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageFragment;

public final class ThrottledItemClickListener implements ThrottleClickListener {
    public final MessageFragment fragment;
    public final ServerSession session;
    public final View view;

    public ThrottledItemClickListener(MessageFragment fragment, ServerSession session, View view) {
        this.fragment = fragment;
        this.session = session;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public int getThrottleId() {
        return ThrottleClickHelper.getThrottleId(this);
    }

    @Override
    public final void onThrottleClick(View view) {
        // this.view is the view stored at construction and the parameter is the view the click
        // came from; both are passed along.
        MessageFragment.bindFamilyTaskClick(fragment, session, this.view, view);
    }
}
