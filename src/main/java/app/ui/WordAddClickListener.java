/*
 * Click listener for the add-word button of UserOftenWordDialog. onClick passes each click to
 * ThrottleClickHelper.dispatchClick, and onThrottleClick forwards a click to the held dialog's
 * openCustomWordInput, which opens the custom word input screen.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class WordAddClickListener implements ThrottleClickListener {
    private final UserOftenWordDialog dialog;

    public WordAddClickListener(UserOftenWordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleDelay() {
        return ThrottleClickHelper.getThrottleDelay(this);
    }

    @Override
    public final void onThrottleClick(View v) {
        dialog.openCustomWordInput(v);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }
}
