/*
 * Sends clicks on a ReportSharePopup view to the popup's notifyReport handler, passing the clicked
 * view along.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.ReportSharePopup;

public final class ReportSharePopupClickListener implements ThrottleClickListener {
    public final ReportSharePopup popup;

    public ReportSharePopupClickListener(ReportSharePopup reportSharePopup) {
        this.popup = reportSharePopup;
    }

    @Override // app.display.ThrottleClickListener
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    /**
     * Performs no action directly: ThrottleClickHelper.dispatchClick receives this listener and
     * the view, and the popup is reached only through onThrottleClick.
     */
    @Override // app.display.ThrottleClickListener
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    @Override // app.display.ThrottleClickListener
    public final void onThrottleClick(View view) {
        this.popup.notifyReport(view);
    }
}
