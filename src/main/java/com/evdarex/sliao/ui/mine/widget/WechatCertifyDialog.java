/*
 * Shows the WeChat certification requirements and the user's progress on the two certification
 * steps. The button states are refreshed on each start, and the three buttons forward clicks to an
 * optional CertifyListener.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

public class WechatCertifyDialog extends BaseDialog {
    public TextView urlText;
    public Button realPersonButton;
    public Button realNameButton;
    public Button confirmButton;

    /**
     * May be null. Each click handler checks it before calling it.
     */
    public CertifyListener listener;

    public WechatCertifyDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_certify;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        urlText = findViewById(R.id.tv_content);
        realPersonButton = findViewById(R.id.btn_real_person);
        realNameButton = findViewById(R.id.btn_real_name);
        confirmButton = findViewById(R.id.btn_confirm);
        realPersonButton.setOnClickListener(this::onRealPersonClick);
        realNameButton.setOnClickListener(this::onRealNameClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public void setListener(CertifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without the hall config, onStart returns at once, leaving the text and both buttons as
        // they were.
        ConfigBean config = UserListBuilder.initInstance().getHallConfig();
        if (config == null) {
            return;
        }
        // The string resource is used as a format pattern and filled with the config's WeChat
        // video time limit.
        urlText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_wechat_certify_content), config.getWechatVideoTimeLimit()));

        // With no signed-in user, the content text is set but the button states are not touched.
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user == null) {
            return;
        }
        // A finished step is disabled and shows the completed text in black. A pending step is
        // enabled and shows the go-certify text in white. Each branch sets all three properties,
        // so repeated starts cannot leave a mix of states.
        if (user.getIsRealPerson()) {
            realPersonButton.setEnabled(false);
            realPersonButton.setText(R.string.app_common_completed);
            realPersonButton.setTextColor(Color.BLACK);
        } else {
            realPersonButton.setEnabled(true);
            realPersonButton.setText(R.string.app_common_go_certify);
            realPersonButton.setTextColor(Color.WHITE);
        }
        if (user.getIsCertified()) {
            realNameButton.setEnabled(false);
            realNameButton.setText(R.string.app_common_completed);
            realNameButton.setTextColor(Color.BLACK);
        } else {
            realNameButton.setEnabled(true);
            realNameButton.setText(R.string.app_common_go_certify);
            realNameButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * Click handlers forward to the listener only. Any dismissing is left to the caller.
     */
    public void onRealPersonClick(View v) {
        if (listener != null) {
            listener.onRealPerson(this);
        }
    }

    public void onRealNameClick(View v) {
        if (listener != null) {
            listener.onRealName(this);
        }
    }

    public void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public interface CertifyListener {
        void onRealPerson(WechatCertifyDialog dialog);

        void onRealName(WechatCertifyDialog dialog);

        void onConfirm(WechatCertifyDialog dialog);
    }
}
