package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import app.display.ThrottleClickHelper;

/**
 * Routes a throttled click to MessageFragment.callOpenHelpCenter; throttling is left to
 * ThrottleClickHelper.
 */
public final class DirectThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;

    public DirectThrottleClickListener(MessageFragment handler) {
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
        // Reached only after ThrottleClickHelper.onClick accepts the click.
        MessageFragment.callOpenHelpCenter(handler, v);
    }
}
