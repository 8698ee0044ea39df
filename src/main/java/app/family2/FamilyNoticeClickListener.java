/*
 * Click listener for the confirm button of the notice dialog. onClick and getIntervalMillis pass
 * this listener to ThrottleClickHelper. onThrottleClick calls
 * FamilyNoticeDialog.handleConfirmClick, which dismisses the dialog.
 */
package app.family2;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class FamilyNoticeClickListener implements ThrottleClickListener {
    public final FamilyNoticeDialog dialog;

    public FamilyNoticeClickListener(FamilyNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getIntervalMillis() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        FamilyNoticeDialog.handleConfirmClick(this.dialog, view);
    }
}
