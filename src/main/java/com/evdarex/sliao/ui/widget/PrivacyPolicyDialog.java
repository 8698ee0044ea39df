/*
 * Shows a fixed-width, non-cancellable dialog whose body text has two tappable phrases, the user
 * agreement title and the privacy policy title. applyWindowAttributes looks up each title inside
 * the content string and attaches a ClickableSpan to it. A tap opens the matching address from the
 * server config in a web page titled with that phrase, from the top activity. Cancel and confirm
 * go only to the listener set by setListener, so the caller decides whether to dismiss.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.display.DensityUtils;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import app.config.ActivityNavigator;

import app.peltelor.repository.AppConfigLoader;

/**
 * 隐私政策弹窗
 */
public class PrivacyPolicyDialog extends BaseDialog {
    public Button cancelButton;
    public Button confirmButton;
    public TextView contentView;
    public OnPrivacyDialogListener listener;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_privacy_policy;
    }

    @Override
    public int getWidth() {
        // 310.67dp converted to pixels for the device density.
        return DensityUtils.dp2px(310.67f); // 设置固定宽度
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        contentView = findViewById(R.id.tv_content);

        // 设置内容文本
        String content = getContext().getString(R.string.app_mine_privacy_policy_dialog_content);

        // The spannable copy carries the link spans; the plain content string is used only to find
        // where each phrase sits.
        SpannableString spannableString = new SpannableString(content);

        String userAgreement = getContext().getString(R.string.app_about_us_user_agreement);

        // 设置用户协议的点击事件
        int userAgreementIndex = content.indexOf(userAgreement);
        // indexOf gives -1 when the phrase is absent from the content, and then no link is added
        // for it.
        if (userAgreementIndex != -1) {
            // The span reaches one character before and one after the phrase, so a phrase of
            // length 4 at index 10 covers 9 to 15 (end exclusive). The phrase therefore needs a
            // character on each side inside the content.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The address is read from the server config at tap time, not when the dialog
                    // is built.
                    ActivityNavigator.getInstance().openWebWithTitle(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                            AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement(), getContext().getString(R.string.app_about_us_user_agreement));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Both links are drawn in the same colour and without an underline.
                    ds.setColor(Color.parseColor("#7D6EF3")); // 设置文本颜色
                    ds.setUnderlineText(false); // 取消下划线
                }
            }, userAgreementIndex - 1, userAgreementIndex + userAgreement.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String privacyPolicy = getContext().getString(R.string.app_about_us_privacy_policy);
        // 设置隐私政策的点击事件
        int privacyPolicyIndex = content.indexOf(privacyPolicy);
        if (privacyPolicyIndex != -1) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Same as the agreement link, but it reads the privacy policy address and uses
                    // its title.
                    ActivityNavigator.getInstance().openWebWithTitle(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                            AppConfigLoader.getInstance().getServerConfig().getData().getPrivacyPolicy(), getContext().getString(R.string.app_about_us_privacy_policy));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#7D6EF3")); // 设置文本颜色
                    ds.setUnderlineText(false); // 取消下划线
                }
            }, privacyPolicyIndex - 1, privacyPolicyIndex + privacyPolicy.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // 取消按钮点击事件
        cancelButton.setOnClickListener(v -> notifyCancel(v));

        // 确认按钮点击事件
        confirmButton.setOnClickListener(v -> notifyConfirm(v));

        // Back presses cannot close the dialog, so it ends only through the listener.
        setCancelable(false);
    }

    public void notifyCancel(View v) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public void notifyConfirm(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    // 设置监听器
    public void setListener(OnPrivacyDialogListener listener) {
        this.listener = listener;
    }

    // 监听器接口
    public interface OnPrivacyDialogListener {
        void onCancel(PrivacyPolicyDialog dialog); // 取消

        void onConfirm(PrivacyPolicyDialog dialog); // 确认
    }
}
