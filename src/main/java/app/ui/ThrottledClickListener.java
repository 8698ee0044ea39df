/*
 * Wraps a plain View.OnClickListener in click throttling. Each click goes to ThrottleClickHelper
 * with the default interval. onThrottleClick passes the delegate and the view on to
 * ChatInputBadgeButton.dispatchClick.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ThrottledClickListener implements ThrottleClickListener {
    public final View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ChatInputBadgeButton.dispatchClick(delegate, view);
    }
}
