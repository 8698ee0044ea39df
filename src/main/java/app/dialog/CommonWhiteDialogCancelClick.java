/*
 * Click listener for a CommonWhiteDialog: a raw click is handed to ThrottleClickHelper, and
 * onThrottleClick passes the view to the dialog's dispatchCancel.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

public final class CommonWhiteDialogCancelClick implements ThrottleClickListener {
    /**
     * Final and set once, so the listener is bound to a single dialog.
     */
    public final CommonWhiteDialog dialog;

    public CommonWhiteDialogCancelClick(CommonWhiteDialog commonWhiteDialog) {
        this.dialog = commonWhiteDialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        this.dialog.dispatchCancel(view);
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    /**
     * The dialog is never called directly from here; dispatchCancel is reached only through
     * onThrottleClick.
     */
    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
