/*
 * Throttled click listener that passes each click and its view to
 * CommonListSelectionDialog.onDismissClick for the dialog given at construction.
 */
package app.dialog3;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.uikit.dialog.CommonListSelectionDialog;

public final class DismissClickListener implements ThrottleClickListener {
    public final CommonListSelectionDialog dialog;

    public DismissClickListener(CommonListSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        CommonListSelectionDialog.onDismissClick(this.dialog, v);
    }
}
