package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import app.display.ThrottleClickHelper;

/**
 * Routes a throttled click on its view to MessageFragment.callOpenServiceCenter; onClick and the
 * interval come from ThrottleClickHelper.
 */
public final class PlainThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;

    public PlainThrottleClickListener(MessageFragment handler) {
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
        // Runs only for clicks that ThrottleClickHelper.onClick lets through.
        MessageFragment.callOpenServiceCenter(handler, v);
    }
}
