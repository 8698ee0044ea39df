/*
 * Forwards clicks to ThrottleClickHelper and, on onThrottleClick, calls
 * MessageFragment.bindHallClick with the stored fragment and the clicked view; getThrottleId
 * delegates to the same helper.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageFragment;

public final class ThrottledRefreshClickListener implements ThrottleClickListener {
    public final MessageFragment fragment;

    public ThrottledRefreshClickListener(MessageFragment fragment) {
        this.fragment = fragment;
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
        // The fragment is the only state this listener keeps.
        MessageFragment.bindHallClick(fragment, view);
    }
}
