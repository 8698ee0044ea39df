/*
 * Shows a login-forbidden dialog with a message, an optional reason and cancel and confirm buttons
 * whose clicks go to a ForbiddenDialogListener. Text can be set before the views exist: setContent
 * and setReason store the values, applyWindowAttributes copies them into the views once it has
 * bound them, and later calls update the views directly. Neither click dismisses the dialog; the
 * listener receives the dialog and decides what happens.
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

public class LoginForbiddenDialog extends BaseDialog {

    public interface ForbiddenDialogListener{
        void onCancel(LoginForbiddenDialog dialog);
        void onConfirm(LoginForbiddenDialog dialog);
    }

    public TextView contentText;

    public TextView reasonText;

    public Button cancelButton;

    public Button confirmButton;

    public String content;

    public String reason;

    public ForbiddenDialogListener listener;


    public LoginForbiddenDialog(Activity activity){
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_login_forbidden;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        contentText = findViewById(R.id.tv_content);
        reasonText = findViewById(R.id.tv_reason);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        contentText.setText(content);
        reasonText.setText(reason);
        // A null or empty reason hides its row entirely instead of leaving a blank line.
        reasonText.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(this::handleCancelClick);
        confirmButton.setOnClickListener(this::handleConfirmClick);
    }

    public void handleCancelClick(View view) {
        notifyCancel(view);
    }

    public void handleConfirmClick(View view) {
        notifyConfirm(view);
    }

    private void notifyConfirm(View view) {
        // Without a listener, clicks on either button have no effect.
        if(listener != null){
            listener.onConfirm(this);
        }
    }

    private void notifyCancel(View view) {
        if(listener != null){
            listener.onCancel(this);
        }
    }

    public void setListener(ForbiddenDialogListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content;
        // contentText is null until applyWindowAttributes binds it, which then applies the stored
        // value.
        if(contentText != null){
            contentText.setText(content);
        }
    }

    public void setReason(String reason) {
        this.reason = reason;
        if(reasonText != null){
            reasonText.setText(reason);
            reasonText.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
        }
    }
}
