/*
 * Shows a single message with one confirm button. The text, button label and gravity are kept in
 * fields, so callers can set them before or after the views exist. Confirm only notifies
 * ConfirmListener and leaves closing the dialog to it.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class WechatTipDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm(WechatTipDialog dialog); }

    public TextView contentText;
    public Button confirmButton;
    public ConfirmListener listener;
    public String content;
    public String buttonText;
    /**
     * Applied only when the views are built; unlike content and buttonText, it has no setter that
     * updates a live view.
     */
    public int gravity;

    public WechatTipDialog(Activity activity) {
        super(activity);
        // The default label is the shared confirm string, replaced by setButtonText.
        buttonText = activity.getString(R.string.app_common_confirm);
        gravity = Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_tip;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        contentText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        contentText.setText(content);
        confirmButton.setText(buttonText);
        contentText.setGravity(gravity);
    }

    public void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    /**
     * Before the views are built, the value is only stored and later applied in
     * applyWindowAttributes; afterwards it is also pushed into the text view.
     */
    public void setContent(String content) {
        this.content = content;
        if (contentText != null) {
            contentText.setText(this.content);
        }
    }
    public void setButtonText(String text) {
        this.buttonText = text;
        if (confirmButton != null) {
            confirmButton.setText(buttonText);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
