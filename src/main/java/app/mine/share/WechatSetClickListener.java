/*
 * Adapts a throttled click into a call on the wrapped WechatSetDialog. Each click is forwarded,
 * with its view, to the dialog's onConfirmClick method.
 */
package app.mine.share;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;

public final class WechatSetClickListener implements ThrottleClickListener {
    public final WechatSetDialog dialog;
    public WechatSetClickListener(WechatSetDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onThrottleClick(View view) {
        this.dialog.onConfirmClick(view);
    }
}
