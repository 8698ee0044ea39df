/*
 * Binds a SysCozyNoticeDialog to one SysCozyNoticeNotify, so a click on the view calls the
 * dialog's onDismissClick with that notify and the view. Both references are final and fixed at
 * construction, so each notify needs its own listener instance.
 */
package app.dialog;

import android.view.View;

import com.evdarex.datacenter.notify.SysCozyNoticeNotify;
import com.evdarex.sliao.ui.widget.SysCozyNoticeDialog;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class SysCozyNoticeDialogClickListener implements ThrottleClickListener {
    public final SysCozyNoticeDialog dialog;
    public final SysCozyNoticeNotify notify;

    public SysCozyNoticeDialogClickListener(SysCozyNoticeDialog sysCozyNoticeDialog, SysCozyNoticeNotify sysCozyNoticeNotify) {
        this.dialog = sysCozyNoticeDialog;
        this.notify = sysCozyNoticeNotify;
    }

    @Override // app.display.ThrottleClickListener
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override // app.display.ThrottleClickListener
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    /**
     * Passes the stored notify first and the clicked view second.
     */
    @Override // app.display.ThrottleClickListener
    public final void onThrottleClick(View view) {
        this.dialog.onDismissClick(this.notify, view);
    }
}
