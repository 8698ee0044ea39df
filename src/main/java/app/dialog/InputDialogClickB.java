/*
 * Click listener for the input dialog's confirm button. Clicks pass through ThrottleClickHelper,
 * and onThrottleClick forwards to InputDialog.handleConfirmClick.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class InputDialogClickB implements ThrottleClickListener {
    public final InputDialog dialog;

    public InputDialogClickB(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        // Goes through the static bridge because the confirm handler is private.
        InputDialog.handleConfirmClick(dialog, v);
    }
}
