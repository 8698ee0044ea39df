/*
 * Click listener for the price dialog's cancel button. onClick hands each click and this listener
 * to ThrottleClickHelper, which uses the default throttle interval. onThrottleClick dismisses the
 * dialog through its static dispatch method.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class CancelClickListener implements ThrottleClickListener {
    public final CallPriceDialog dialog;

    public CancelClickListener(CallPriceDialog dialog) {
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
        CallPriceDialog.dispatchCancelClick(dialog, view);
    }
}
