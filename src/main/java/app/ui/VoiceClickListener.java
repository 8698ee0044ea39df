/*
 * Click listener for the price dialog's voice option. onClick hands each click and this listener
 * to ThrottleClickHelper, which uses the default throttle interval. onThrottleClick tells the host
 * that voice was chosen and then dismisses the dialog.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class VoiceClickListener implements ThrottleClickListener {
    public final CallPriceDialog dialog;

    public VoiceClickListener(CallPriceDialog dialog) {
        this.dialog = dialog;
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
        CallPriceDialog.dispatchVoiceClick(dialog, view);
    }
}
