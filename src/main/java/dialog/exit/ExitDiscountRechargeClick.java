/*
 * Throttled click listener that forwards clicks to ExitDiscountRechargeDialog's static
 * onPrimaryClick, passing the dialog it was built with.
 */
package dialog.exit;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.main.ExitDiscountRechargeDialog;

public final class ExitDiscountRechargeClick implements ThrottleClickListener {
    public final ExitDiscountRechargeDialog dialog;

    public ExitDiscountRechargeClick(ExitDiscountRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is looked up from ThrottleClickHelper, not fixed in this class.
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The helper sits between the raw click and onThrottleClick.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ExitDiscountRechargeDialog.onPrimaryClick(dialog, view);
    }
}
