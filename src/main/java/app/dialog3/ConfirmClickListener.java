/*
 * Throttled click listener that passes each click and its view to CommonDialog.onCancelClick for
 * the dialog given at construction.
 */
package app.dialog3;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.uikit.dialog.CommonDialog;

public final class ConfirmClickListener implements ThrottleClickListener {
    public final CommonDialog dialog;

    public ConfirmClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        CommonDialog.onCancelClick(this.dialog, v);
    }
}
