/*
 * Shows a dialog with content text and a single confirm button. The content text, the confirm
 * label and the text gravity are kept in fields so they can be set before the dialog's views
 * exist. applyWindowAttributes copies the fields into the views, and after that each setter also
 * updates its view directly. The confirm tap goes to the TipListener if one is set.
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

public class CommonTipDialog extends BaseDialog {
    public String contentText;
    public String confirmText;
    public TipListener listener;
    public int gravity;
    public TextView contentView;
    public Button confirmButton;

    public CommonTipDialog(Activity activity) {
        super(activity);
        confirmText = activity.getString(R.string.app_common_confirm);
        // Centered text is the default until setGravity is called.
        gravity = Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_tip;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this::dispatchConfirm);
        contentView.setText(contentText);
        confirmButton.setText(confirmText);
        // Applies the stored gravity, either the default or a value set earlier through
        // setGravity.
        contentView.setGravity(gravity);
    }

    public void dispatchConfirm(View v) {
        // With no listener set, a tap on confirm does nothing.
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;

        if (contentView != null) {
            contentView.setText(contentText);
        }
    }

    /**
     * Takes Gravity constants. Before the layout exists, the value is only stored and is applied
     * in applyWindowAttributes.
     */
    public void setGravity(int gravity){
        this.gravity = gravity;
        if(contentView!=null){
            contentView.setGravity(gravity);
        }
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * 按钮点击回调
     */
    public interface TipListener {
        void onConfirm(CommonTipDialog dialog);
    }
}
