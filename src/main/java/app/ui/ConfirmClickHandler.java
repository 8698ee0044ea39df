/*
 * Click listener for the gift-number dialog's confirm button. Clicks go through
 * ThrottleClickHelper, and the throttled callback asks the dialog to validate and send the entered
 * number.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ConfirmClickHandler implements ThrottleClickListener {

    public final GiftNumInputDialog dialog;

    public ConfirmClickHandler(GiftNumInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    /**
     * Goes through the static bridge, since sendGift is private to the dialog.
     */
    @Override
    public final void onThrottleClick(View view) {
        GiftNumInputDialog.onConfirmClick(dialog, view);
    }
}
