/*
 * Click listener for the confirm button of GiftDetailDialog. onClick passes each click to
 * ThrottleClickHelper.dispatchClick, and onThrottleClick forwards a click to the held dialog's
 * handleConfirm, which either sends the gift or dismisses the dialog.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class GiftConfirmClickListener implements ThrottleClickListener {
    private final GiftDetailDialog dialog;

    public GiftConfirmClickListener(GiftDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleDelay() {
        return ThrottleClickHelper.getThrottleDelay(this);
    }

    @Override
    public final void onThrottleClick(View v) {
        dialog.handleConfirm(v);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }
}
