/*
 * Shows the reward text passed to the constructor and offers two exits. The close icon cancels the
 * dialog, while the more button dismisses it and then hands the dialog to MoreListener if one is
 * set.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

/**
 * 签到成功的框*/
public class UserSignSuccessDialog extends BaseDialog {
    public TextView rewardNumText;
    /**
     * Final, and copied into the text view once when the views are built.
     */
    public final String rewardNum;
    public ImageView closeButton;
    public Button moreButton;
    public interface MoreListener {    void onMore(UserSignSuccessDialog dialog);    }
    public MoreListener moreListener;
    public UserSignSuccessDialog(Activity activity, String rewardNum) {
        super(activity);
        this.rewardNum = rewardNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_sign_success;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        rewardNumText = findViewById(R.id.tv_reward_num);
        moreButton = findViewById(R.id.btn_more);
        closeButton = findViewById(R.id.iv_close);
        rewardNumText.setText(rewardNum);
        closeButton.setOnClickListener(this::onCloseClick);
        moreButton.setOnClickListener(this::onMoreClick);
    }
    //签到成功关闭
    public void onCloseClick(View view) {
        cancel();
    }
    //点击更多
    public void onMoreClick(View view) {
        // Dismisses first, then notifies, so the listener runs after this dialog is closed; with
        // no listener set, the tap just closes it.
        dismiss();
        if (moreListener != null) {
            moreListener.onMore(this);
        }
    }

    //设置更多按钮回调
    public void setOnMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }
}
