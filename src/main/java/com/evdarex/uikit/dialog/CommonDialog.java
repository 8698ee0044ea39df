/*
 * Alert dialog with optional title, icon, message and confirm/cancel buttons, filled from public
 * fields. The setters only store values and return this for chaining. Views are bound in
 * applyWindowAttributes during onCreate, and updateViews copies the fields into them. show() calls
 * updateViews again, so values set before a later show are displayed. Button clicks go to the
 * listener and never dismiss the dialog themselves.
 */
package com.evdarex.uikit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import res.ViewIds;
import res.LayoutIds;
import res.StringIds;
import res.DialogResIds;

public class CommonDialog extends BaseDialog {
    public interface DialogActionListener {
        void onCancel(CommonDialog dialog);
        void onConfirm(CommonDialog dialog);
    }

    /**
     * -1 means no icon; updateViews then hides the icon view.
     */
    public int iconRes = -1;
    public String messageText;
    public String cancelText;
    public String confirmText;
    /**
     * Defaults to true, so the button row stays hidden unless setHideButtons(false) is called.
     */
    public boolean hideButtons = true;
    public String titleText;

    public ImageView iconView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;
    public TextView titleView;
    public View buttonLayout;
    public DialogActionListener listener;

    public CommonDialog(Activity activity) {
        super(activity,DialogResIds.commonDialogStyle);
    }

    // @formatter:off
    @Override
    public int getLayoutId() {
        return LayoutIds.commonDialogLayout;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        cancelButton = findViewById(ViewIds.cancelButton);
        confirmButton = findViewById(ViewIds.confirmButton);
        titleView = findViewById(ViewIds.titleView);
        messageView = findViewById(ViewIds.messageView);
        iconView = findViewById(ViewIds.iconView);
        buttonLayout = findViewById(ViewIds.buttonLayout);

        // Views are bound here rather than in a constructor because this runs in onCreate after
        // setContentView.
        confirmButton.setOnClickListener(v -> onConfirmClick(this, v));

        cancelButton.setOnClickListener(v -> onCancelClick(this, v));

        updateViews();
        // The back key will not close the dialog, so the listener is responsible for dismissing
        // it.
        setCancelable(false);
    }

    /**
     * Needs the views bound by onCreate; called earlier the view fields are still null. On the
     * first show it runs twice, once from onCreate and once from show(). An empty message leaves
     * the message view's current text. Empty confirm or cancel text falls back to the string
     * resources.
     */
    public final void updateViews() {
        if (!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }else {
            confirmButton.setText(getContext().getString(StringIds.confirmText));
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }else {
            cancelButton.setText(getContext().getString(StringIds.cancelText));
        }
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }else {
            iconView.setVisibility(View.GONE);
        }

        // hideButtons hides the whole button row; confirmButton's own visibility is never changed
        // here.
        if (hideButtons) {
            buttonLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void onConfirmClick(CommonDialog dialog, View v) {
        dialog.dispatchConfirm(v);
    }

    public static void onCancelClick(CommonDialog dialog, View v) {
        dialog.dispatchCancel(v);
    }

    /**
     * With no listener a click does nothing; the dialog stays open.
     */
    private void dispatchConfirm(View v) {
        DialogActionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onConfirm(this);
        }
    }

    private void dispatchCancel(View v) {
        DialogActionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onCancel(this);
        }
    }

    public CommonDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialog setHideButtons(boolean hideButtons){
        this.hideButtons = hideButtons;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    // @formatter:on

    @Override
    public void show() {
        // The first show() creates the dialog and runs onCreate before updateViews, so the views
        // are bound by then.
        super.show();
        updateViews();
    }
}
