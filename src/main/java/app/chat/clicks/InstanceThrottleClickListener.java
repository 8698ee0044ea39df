/*
 * Sends a throttled click to the fragment's showMoreMenu, passing the clicked view.
 * ThrottleClickHelper supplies both onClick and the throttle interval.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import app.display.ThrottleClickHelper;

public final class InstanceThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;

    public InstanceThrottleClickListener(MessageFragment handler) {
        this.handler = handler;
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
        // This runs only for clicks that ThrottleClickHelper.onClick lets through.
        handler.showMoreMenu(v);
    }
}
