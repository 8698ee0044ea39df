/*
 * Click listener for SquareUserListFragment's items. Clicks pass through ThrottleClickHelper, and
 * the throttled callback hands the clicked view to the fragment's static onItemClick.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class EventClickHandler implements ThrottleClickListener {

    public final SquareUserListFragment handler;

    public EventClickHandler(SquareUserListFragment handler) {
        this.handler = handler;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    /**
     * The fragment is held from construction, so this listener lives only as long as that fragment
     * instance.
     */
    @Override
    public final void onThrottleClick(View view) {
        SquareUserListFragment.onItemClick(handler, view);
    }
}
