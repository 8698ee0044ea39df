/*
 * Click listener for the confirm button of the join-request dialog. onClick and getIntervalMillis
 * pass this listener to ThrottleClickHelper. onThrottleClick forwards the view and the captured
 * EditText to ApplyJoinFamilyDialog.handleApplyClick, which submits the request.
 */
package app.family2;

import android.view.View;
import android.widget.EditText;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ApplyJoinClickListener implements ThrottleClickListener {
    public final ApplyJoinFamilyDialog dialog;
    public final EditText input;

    public ApplyJoinClickListener(ApplyJoinFamilyDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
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
        ApplyJoinFamilyDialog.handleApplyClick(this.dialog, this.input, view);
    }
}
