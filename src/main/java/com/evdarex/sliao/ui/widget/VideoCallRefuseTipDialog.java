/*
 * Shows a tip about refusing video calls with a do-not-show-today checkbox. The close or confirm
 * choice is reported to ConfirmListener together with the checkbox state. Back press and outside
 * touches do nothing, and neither button dismisses the dialog, so closing it is left to the
 * listener. The self user's gender value decides whether the warning block shows and which confirm
 * label is used.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;

import app.peltelor.repository.SelfRepository;

/**
 * 拒绝视频提醒Dialog*/
public class VideoCallRefuseTipDialog extends BaseDialog {
    public CheckBox notShowCheckBox;
    public ConfirmListener listener;
    public VideoCallRefuseTipDialog(Activity activity) {
        super(activity);
    }
    public interface ConfirmListener {
        void onConfirm(VideoCallRefuseTipDialog dialog, boolean isNotShow);
        void onCancel(VideoCallRefuseTipDialog dialog, boolean isNotShow);
    }
    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_video_call_refuse_tip;
    }

    @Override
    public void onConfigureWindow(Bundle savedInstanceState) {
        super.onConfigureWindow(savedInstanceState);
        // Makes back press and outside touches do nothing, leaving the two buttons as the only
        // ways to respond.
        setCancelable(false);
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        ImageView closeButton = findViewById(R.id.iv_close);
        LinearLayout warningLayout = findViewById(R.id.ll_warning);
        notShowCheckBox = findViewById(R.id.cb_today_not_show);
        Button confirmButton = findViewById(R.id.btn_confirm);
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        TUser user = SelfRepository.getInstance().getSelfUser();
        // Gender 0 shows the warning and the confirm string ending in _female. A null self user or
        // any other value hides the warning and uses the string ending in _male.
        if (user != null && user.getGender() == 0) {
            warningLayout.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.app_dialog_video_call_refuse_tip_confirm_female);
        } else {
            warningLayout.setVisibility(View.GONE);
            confirmButton.setText(R.string.app_dialog_video_call_refuse_tip_confirm_male);
        }
    }

    /**
     * Only reports to the listener; the dialog stays open unless the listener dismisses it.
     */
    public void onCloseClick(View view) {
        if (listener != null) {
            listener.onCancel(this, notShowCheckBox.isChecked());
        }
    }

    public void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(this, notShowCheckBox.isChecked());
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
