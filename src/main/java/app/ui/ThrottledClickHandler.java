/*
 * Wraps a plain click listener so its clicks pass through ThrottleClickHelper first. The throttled
 * callback goes through GiftDiscountController.performClick, which clears the new-gift state and
 * then calls the listener if it is not null.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ThrottledClickHandler implements ThrottleClickListener {

    public final View.OnClickListener clickListener;

    public ThrottledClickHandler(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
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
     * Any listener wrapped here also clears the new-gift state on each throttled click, not just
     * the discount button's.
     */
    @Override
    public final void onThrottleClick(View view) {
        GiftDiscountController.performClick(clickListener, view);
    }
}
