/*
 * Passes each onThrottleClick call to the static VisitorListFragment.onConfirmClick, handing over
 * the owner fragment stored at construction together with the clicked view.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;

/**
 * 把节流后的点击转发给 {@link VisitorListFragment} 的点击监听器。
 */
public final class ExplainClickListener implements ThrottleClickListener {
    public final VisitorListFragment owner;

    public ExplainClickListener(final VisitorListFragment owner) {
        this.owner = owner;
    }

    @Override public void onThrottleClick(final View view) {
        VisitorListFragment.onConfirmClick(owner, view);
    }

}
