/*
 * Click listener for the gift-number dialog's root layout. Clicks pass through
 * ThrottleClickHelper, and the throttled callback tells the dialog to hide the soft keyboard.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class DialogRootClickHandler implements ThrottleClickListener {

    public final GiftNumInputDialog dialog;

    public DialogRootClickHandler(GiftNumInputDialog dialog) {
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
     * Uses the static bridge because hideKeyboard is private to the dialog.
     */
    @Override
    public final void onThrottleClick(View view) {
        GiftNumInputDialog.onRootClick(dialog, view);
    }
}
