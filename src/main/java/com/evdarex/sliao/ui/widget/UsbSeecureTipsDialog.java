/*
 * Shows a tip with content text, an optional reason line and three actions: cancel, confirm and
 * customer service. Each action is forwarded to a ClickListener together with the dialog itself,
 * and the dialog never dismisses itself, so the listener decides.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class UsbSeecureTipsDialog extends BaseDialog {
    public Button cancelButton;
    public TextView contentView;
    public TextView reasonView;
    public TextView kefuView;
    public Button confirmButton;
    /**
     * Read when the view is built. setContent also pushes later changes to a built view, but
     * reason has no such path and must be set before showing.
     */
    public String content;
    public String reason;
    public ClickListener listener;

    public UsbSeecureTipsDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_usb_seecure_tip;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        contentView = findViewById(R.id.tv_content);
        reasonView = findViewById(R.id.tv_reason);
        kefuView = findViewById(R.id.tv_kf);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        contentView.setText(content);
        reasonView.setText(reason);
        // A null or empty reason hides the reason row.
        reasonView.setVisibility(TextUtils.isEmpty(reason)?View.GONE:View.VISIBLE);
        cancelButton.setOnClickListener(v -> handleCancelClick(v));

        kefuView.setOnClickListener(v -> handleKefuClick(v));

        confirmButton.setOnClickListener(v -> handleConfirmClick(v));
    }

    /**
     * With no listener set, all three actions do nothing.
     */
    public void handleConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public void handleCancelClick(View view) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public void handleKefuClick(View view) {
        if (listener != null) {
            listener.onKefu(this);
        }
    }

    /**
     * Before the view exists, only the field is stored, and applyWindowAttributes applies it
     * later.
     */
    public void setContent(String usbPath) {
        this.content = usbPath;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onCancel(UsbSeecureTipsDialog dialog);
        void onConfirm(UsbSeecureTipsDialog dialog);
        void onKefu(UsbSeecureTipsDialog dialog);
    }
}
