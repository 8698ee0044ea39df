/*
 * Sends clicks to WechatTipDialog.onConfirmClick, with the dialog held in a final field set by the
 * constructor.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.WechatTipDialog;

public final class WechatTipDialogClickListener implements ThrottleClickListener {
    public final WechatTipDialog dialog;

    public WechatTipDialogClickListener(WechatTipDialog wechatTipDialog) {
        this.dialog = wechatTipDialog;
    }

    @Override // app.display.ThrottleClickListener
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    /**
     * Hands this listener and the view to ThrottleClickHelper.dispatchClick; onConfirmClick runs
     * only via onThrottleClick, not directly from this method.
     */
    @Override // app.display.ThrottleClickListener
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    @Override // app.display.ThrottleClickListener
    public final void onThrottleClick(View view) {
        this.dialog.onConfirmClick(view);
    }
}
