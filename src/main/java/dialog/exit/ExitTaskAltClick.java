/*
 * Throttled click listener that forwards clicks to ExitTaskDialog's static onSecondaryClick,
 * together with the dialog given at construction.
 */
package dialog.exit;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.main.ExitTaskDialog;

public final class ExitTaskAltClick implements ThrottleClickListener {
    public final ExitTaskDialog dialog;

    public ExitTaskAltClick(ExitTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        // The interval comes from ThrottleClickHelper.
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The raw click passes through the helper first.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ExitTaskDialog.onSecondaryClick(dialog, view);
    }
}
