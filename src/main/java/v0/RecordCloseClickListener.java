/*
 * Connects a click on a view to BoxRecordDialog.onCloseClicked, which dismisses that dialog.
 * Clicks pass through ThrottleClickHelper.handleClick, and onThrottleClick makes the forwarding
 * call.
 */
package v0;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class RecordCloseClickListener implements ThrottleClickListener {
    public final BoxRecordDialog dialog;

    public RecordCloseClickListener(BoxRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        // Goes through the static method because the dialog's dismissDialog is private.
        BoxRecordDialog.onCloseClicked(this.dialog, view);
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
