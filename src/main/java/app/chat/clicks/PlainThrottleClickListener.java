package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import display.ThrottleClickListenerDefaults;

/**
 * Routes a throttled click on its view to MessageFragment.callOpenServiceCenter; onClick and the
 * interval come from ThrottleClickListenerDefaults.
 */
public final class PlainThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;

    public PlainThrottleClickListener(MessageFragment handler) {
        this.handler = handler;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickListenerDefaults.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickListenerDefaults.onClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        // Runs only for clicks that ThrottleClickListenerDefaults.onClick lets through.
        MessageFragment.callOpenServiceCenter(handler, v);
    }
}
