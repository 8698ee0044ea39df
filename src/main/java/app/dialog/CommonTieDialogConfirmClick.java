/*
 * Click listener for a CommonTieDialog: a raw click is handed to ThrottleClickHelper, and
 * onThrottleClick passes the view to the dialog's dispatchConfirm.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.CommonTieDialog;

public final class CommonTieDialogConfirmClick implements ThrottleClickListener {
    /**
     * Final and assigned once, so one instance serves exactly one dialog.
     */
    public final CommonTieDialog dialog;

    public CommonTieDialogConfirmClick(CommonTieDialog commonTieDialog) {
        this.dialog = commonTieDialog;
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
     * Routes the click through ThrottleClickHelper; the confirm forwarding lives only in
     * onThrottleClick.
     */
    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
