/*
 * Holds no target. After the ThrottleClickHelper step, a click goes to the static
 * ClickHandlers.onViewClicked with only the clicked view.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ViewClickListener implements ThrottleClickListener {
    public ViewClickListener() {
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        // Only the view is passed on, so the handler must work out from the view which element was
        // clicked.
        ClickHandlers.onViewClicked(view);
    }
}
