/*
 * Shows a dialog built from an AndroidBean: the version name and the upgrade text, plus a confirm
 * button and a cancel link. Both clicks go to the UpgradeListener. Views are looked up only in
 * applyWindowAttributes, so setConfirmEnabled, setConfirmText and setCancelVisible need that
 * method to have run first. When the bean reports getMust() as true, the cancel link starts hidden
 * and confirm is the only action.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

public class AppUpgradeDialog extends BaseDialog {
    public final AndroidBean bean;
    public UpgradeListener listener;

    public TextView cancelView;
    public TextView contentView;
    public TextView versionView;
    public Button confirmButton;

    public AppUpgradeDialog(Activity activity, AndroidBean bean) {
        super(activity);
        this.bean = bean;
        // Back presses and outside touches do not close the dialog, so closing it is left to
        // listener code or other callers.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_app_upgrade;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        contentView = findViewById(R.id.tv_update_context);
        versionView = findViewById(R.id.tv_version_code);

        cancelView = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        // The version name is passed to the V%s pattern, which puts a V in front of it.
        versionView.setText(CountFormatter.formatLocalized("V%s", bean.getVersionName()));
        contentView.setText(bean.getContent());
        cancelView.setOnClickListener(this::dispatchCancel);
        // A required upgrade (getMust() true) removes the cancel link from the layout. An optional
        // one shows it.
        cancelView.setVisibility(bean.getMust() ? View.GONE : View.VISIBLE);

        confirmButton.setOnClickListener(this::dispatchConfirm);
    }

    /**
     * With no listener set, a tap on cancel does nothing.
     */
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
     * Needs confirmButton, which is assigned only in applyWindowAttributes.
     */
    public void setConfirmEnabled(boolean enabled){
        confirmButton.setEnabled(enabled);
    }

    public void setConfirmText(String text){
        confirmButton.setText(text);
    }

    public void setListener(UpgradeListener listener){
        this.listener = listener;
    }

    /**
     * Can change the visibility that applyWindowAttributes chose from getMust(), for example to
     * show cancel even on a required upgrade.
     */
    public void setCancelVisible(boolean visible){
        cancelView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * 按钮点击回调
     */
    public interface UpgradeListener {
        void onConfirm(AppUpgradeDialog dialog);
        void onCancel(AppUpgradeDialog dialog);
    }
}
