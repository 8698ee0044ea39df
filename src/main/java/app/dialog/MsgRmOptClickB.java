/*
 * Click listener bound to a MsgRmOptPopup. Clicks pass through ThrottleClickHelper, and
 * onThrottleClick calls the popup's handleDeleteClick.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.MsgRmOptPopup;

public final class MsgRmOptClickB implements ThrottleClickListener {
    public final MsgRmOptPopup dialog;

    public MsgRmOptClickB(MsgRmOptPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        dialog.handleDeleteClick(v);
    }
}
