/*
 * Click listener for a CommonTieDialog: a raw click is handed to ThrottleClickHelper, and
 * onThrottleClick passes the view to the dialog's toggleAgree.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.CommonTieDialog;

public final class CommonTieDialogAgreeClick implements ThrottleClickListener {
    /**
     * Set once in the constructor, so each listener instance serves one dialog.
     */
    public final CommonTieDialog dialog;

    public CommonTieDialogAgreeClick(CommonTieDialog commonTieDialog) {
        this.dialog = commonTieDialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        this.dialog.toggleAgree(view);
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    /**
     * Raw clicks go through ThrottleClickHelper instead of straight to the dialog;
     * getThrottleMillis also defers to the helper.
     */
    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
