/*
 * Click listener for the price dialog's discount area. onClick hands each click and this listener
 * to ThrottleClickHelper, which uses the default throttle interval. onThrottleClick opens the VIP
 * page through the dialog's static dispatch method.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class DiscountClickListener implements ThrottleClickListener {
    public final CallPriceDialog dialog;

    public DiscountClickListener(CallPriceDialog dialog) {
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
        CallPriceDialog.dispatchDiscountClick(dialog, view);
    }
}
