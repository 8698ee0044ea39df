/*
 * Click listener for a CommonTipDialog: a raw click is handed to ThrottleClickHelper, and
 * onThrottleClick forwards the view to the dialog's dispatchConfirm.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.CommonTipDialog;

public final class CommonTipDialogThrottleClick implements ThrottleClickListener {
    /**
     * Held for the listener's lifetime; the constructor is the only place it is set.
     */
    public final CommonTipDialog dialog;

    public CommonTipDialogThrottleClick(CommonTipDialog commonTipDialog) {
        this.dialog = commonTipDialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        this.dialog.dispatchConfirm(view);
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    /**
     * The helper receives this listener rather than the dialog, so the dialog is reached only
     * through onThrottleClick.
     */
    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
