/*
 * Throttled click listener that forwards clicks to ExitFirstRechargeDialog's static
 * onPrimaryClick, passing the dialog held in its field.
 */
package dialog.exit;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.main.ExitFirstRechargeDialog;

public final class ExitFirstRechargeClick implements ThrottleClickListener {
    public final ExitFirstRechargeDialog dialog;

    public ExitFirstRechargeClick(ExitFirstRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is looked up from ThrottleClickHelper, not fixed here.
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks reach onThrottleClick only through the helper.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ExitFirstRechargeDialog.onPrimaryClick(dialog, view);
    }
}
