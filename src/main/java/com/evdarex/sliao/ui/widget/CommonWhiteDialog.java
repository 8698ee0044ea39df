/*
 * Shows a confirm/cancel dialog with a title and content whose links can be tapped. Title,
 * content, button labels and whether cancel is shown are all kept in fields. applyWindowAttributes
 * pushes them into the views, and after that each setter updates its view directly, so calling the
 * setters before or after the dialog is shown gives the same result. Dialog's setTitle is routed
 * into this dialog's own title view. Each click goes to the WhiteListener if one is set.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class CommonWhiteDialog extends BaseDialog {
    public String titleText;
    public CharSequence content;
    public String cancelText;
    public String confirmText;
    public WhiteListener listener;
    /**
     * Changed through hideButtons and showButtons. applyWindowAttributes reads it to set the
     * visibility of cancel and the bottom line.
     */
    public boolean buttonsHidden;

    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button confirmButton;
    public View bottomLine;

    public CommonWhiteDialog(Activity activity) {
        super(activity);
        titleText = activity.getString(R.string.app_common_dialog_title);
        cancelText = activity.getString(R.string.app_common_cancel);
        confirmText = activity.getString(R.string.app_common_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_white;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        bottomLine = findViewById(R.id.vw_bottom_line);

        cancelButton.setOnClickListener(this::dispatchCancel);
        confirmButton.setOnClickListener(this::dispatchConfirm);
        titleView.setText(titleText);
        contentView.setText(content);
        // Lets ClickableSpan links in the content respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // Hides or shows the cancel button together with the bottom line, whichever the stored
        // flag says.
        if (buttonsHidden) {
            cancelButton.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    public void dispatchCancel(View v) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public void dispatchConfirm(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    /**
     * Checks only cancelButton for null. bottomLine is assigned in the same call, so both views
     * are present whenever cancelButton is.
     */
    public void hideButtons() {
        buttonsHidden = true;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void showButtons() {
        buttonsHidden = false;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before the layout exists, the label is only stored. applyWindowAttributes puts it on the
     * button later.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content;

        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(WhiteListener listener) {
        this.listener = listener;
    }

    /** Callers title the dialog through Dialog's setTitle: the title goes to the dialog's own title view. */
    @Override
    public void setTitle(CharSequence title) {
        // A null title is passed on as null instead of the text "null". Either way, setTitleText
        // stores it and updates the view if it exists.
        setTitleText(title == null ? null : title.toString());
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;

        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * 按钮点击回调
     */
    public interface WhiteListener {
        void onConfirm(CommonWhiteDialog dialog);
        void onCancel(CommonWhiteDialog dialog);
    }
}
