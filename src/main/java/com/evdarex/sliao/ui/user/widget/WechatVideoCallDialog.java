/*
 * Shows a dialog whose title is a "used/allowed" counter, whose content text states an allowance
 * read from the hall config, and whose price line shows the price passed in. The constructor only
 * stores the counts and the price. applyWindowAttributes binds the views, fills them from
 * UserListBuilder's hall config and wires the confirm button. The button hands the dialog to an
 * optional OnConfirmListener.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

import app.peltelor.repository.UserListBuilder;

public class WechatVideoCallDialog extends BaseDialog {
    public final int currentCount;
    public final long price;
    public final Integer interactionCount;
    public TextView titleView;
    public TextView contentView;
    public TextView priceView;
    public LinearLayout confirmButton;
    public OnConfirmListener confirmListener;

    public WechatVideoCallDialog(Activity activity, Integer interactionCount,int currentCount, long price) {
        super(activity);
        this.currentCount = currentCount;
        this.price = price;
        this.interactionCount=interactionCount;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_video_call;
    }
    
    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        priceView = findViewById(R.id.tv_price);
        confirmButton = findViewById(R.id.ll_confirm);
        // The two checks run in order and each overwrites both texts, so when both counts are
        // under their limits the video-call text wins. For example, interactionCount 1 of 3 and
        // currentCount 2 of 5 end with the title "2/5". If neither count is under its limit, the
        // title and content keep whatever the layout set.
        ConfigBean config = UserListBuilder.getInstance().getHallConfig();
        if (interactionCount<config.getInteractionTime()){
            titleView.setText(CountFormatter.formatLocalized("%d/%d", interactionCount, config.getInteractionTime()));
            contentView.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_wechat_video_call_interaction_time), config.getInteractionTime()));

        }
        if (currentCount < config.getWechatVideoTimeLimit()) {
            titleView.setText(CountFormatter.formatLocalized("%d/%d", currentCount, config.getWechatVideoTimeLimit()));
            contentView.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_wechat_video_call_content), config.getWechatVideoTimeLimit()));
        }
        priceView.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_wechat_video_call_price), price));
        confirmButton.setOnClickListener(this::notifyConfirm);
    }

    /**
     * Does nothing when no listener is set. It never dismisses the dialog itself; the listener
     * receives the dialog so it can decide what to do with it.
     */
    private void notifyConfirm(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm(this);
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(WechatVideoCallDialog dialog);
    }
}
