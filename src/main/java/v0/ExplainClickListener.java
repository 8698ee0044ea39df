/*
 * Connects a click on a view to CreateGameBoxDialog.onExplainClicked, which notifies the dialog's
 * listeners. onClick goes through ThrottleClickHelper, and onThrottleClick forwards to the dialog.
 */
package v0;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ExplainClickListener implements ThrottleClickListener {
    public final CreateGameBoxDialog dialog;

    public ExplainClickListener(CreateGameBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        // Goes through the static entry point because notifyExplain is private to the dialog.
        CreateGameBoxDialog.onExplainClicked(this.dialog, view);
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
