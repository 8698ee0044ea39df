/*
 * Click listener bound to a SendGiftDialog. Clicks pass through ThrottleClickHelper, and
 * onThrottleClick calls the dialog's openUserSelector with the clicked view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.SendGiftDialog;

public final class WidgetClickB implements ThrottleClickListener {
    public final SendGiftDialog dialog;

    public WidgetClickB(SendGiftDialog dialog) {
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
        dialog.openUserSelector(v);
    }
}
