package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import display.ThrottleClickListenerDefaults;

/**
 * Routes a throttled click to MessageFragment.callOpenHelpCenter; throttling is left to
 * ThrottleClickListenerDefaults.
 */
public final class DirectThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;

    public DirectThrottleClickListener(MessageFragment handler) {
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
        // Reached only after ThrottleClickListenerDefaults.onClick accepts the click.
        MessageFragment.callOpenHelpCenter(handler, v);
    }
}
