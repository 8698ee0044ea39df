/*
 * Click listener bound to an ObtainGiftDialog. Clicks pass through ThrottleClickHelper, and
 * onThrottleClick calls the dialog's notifyClose with the clicked view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.ObtainGiftDialog;

public final class ObtainGiftClickA implements ThrottleClickListener {
    public final ObtainGiftDialog dialog;

    public ObtainGiftClickA(ObtainGiftDialog dialog) {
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
        dialog.notifyClose(v);
    }
}
