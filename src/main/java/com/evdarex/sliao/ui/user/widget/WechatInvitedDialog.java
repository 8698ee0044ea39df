/*
 * Shows an invite prompt whose confirm area reports taps to a listener that can be replaced at any
 * time.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class WechatInvitedDialog extends BaseDialog {

    public LinearLayout confirmLayout;
    public ConfirmListener confirmListener;

    public WechatInvitedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_invited;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        confirmLayout = findViewById(R.id.ll_confirm);

        // The listener is looked up at tap time, so it may be set before or after the dialog is
        // shown.
        confirmLayout.setOnClickListener(this::notifyConfirm);
    }

    /**
     * Does not dismiss the dialog: the listener receives the dialog and decides. With no listener
     * set, a tap does nothing.
     */
    private void notifyConfirm(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm(this);
        }
    }

    public void setConfirmListener(ConfirmListener l) {
        confirmListener = l;
    }

    public interface ConfirmListener {
        void onConfirm(WechatInvitedDialog dialog);
    }
}
