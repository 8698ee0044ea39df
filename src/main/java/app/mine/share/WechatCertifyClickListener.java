/*
 * Adapts a throttled click into a call on the wrapped WechatCertifyDialog. Each click is
 * forwarded, with its view, to the dialog's onConfirmClick method.
 */
package app.mine.share;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.widget.WechatCertifyDialog;

public final class WechatCertifyClickListener implements ThrottleClickListener {
    public final WechatCertifyDialog dialog;
    public WechatCertifyClickListener(WechatCertifyDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onThrottleClick(View view) {
        this.dialog.onConfirmClick(view);
    }
}
