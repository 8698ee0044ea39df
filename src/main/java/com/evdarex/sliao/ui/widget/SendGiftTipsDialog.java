/*
 * A warning shown before sending a gift, built on CommonGiftSendDialog, whose text fills the gift
 * tips limit from the hall config into a localized message. The constructor installs a base-class
 * listener: onConfirm shows a message and dismisses without sending, while onCancel dismisses and
 * then tells listener2 to go ahead. Callers register listener2 through the setListener overload
 * that takes OnGiftTipsConfirmListener.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;

import errors.ErrorConsumer;

import locator.ServiceLocator;

import neg0.CountFormatter;

import app.peltelor.repository.UserListBuilder;

/**
 * 赠送礼物提示弹窗
 */
public class SendGiftTipsDialog extends CommonGiftSendDialog {
    public OnGiftTipsConfirmListener listener2;
    public SendGiftTipsDialog(Activity activity) {
        super(activity);
        // The hall config can be null, so the limit is read only when it is present.
        ConfigBean configBean = UserListBuilder.initInstance().getHallConfig();
        String giftTipsLimit = "";
        if(configBean != null) {
            giftTipsLimit = configBean.getGiftTipsLimit()+"";
        }
        super.setTitle(R.string.app_dialog_send_gift_tips_title);

        super.setContent(CountFormatter.formatLocalized(activity.getString(R.string.app_dialog_send_gift_tips), giftTipsLimit));
        // Binds to the base class's GiftSendListener overload; the caller's own listener is kept
        // apart in listener2.
        setListener(new GiftSendListener() {
            @Override
            public void onConfirm(CommonGiftSendDialog dialog) {
                ServiceLocator.get(ErrorConsumer.class).showMessage("取消赠送~");
                dialog.dismiss();
            }

            @Override
            public void onCancel(CommonGiftSendDialog dialog) {
                // Dismisses first, then tells the caller to proceed if a listener was registered.
                dialog.dismiss();
                if(listener2 != null) {
                    listener2.onConfirm();
                }
            }
        });
    }

    /**
     * An overload by parameter type that stores the caller's listener without touching the
     * base-class listener set in the constructor.
     */
    public void setListener(OnGiftTipsConfirmListener listener) {
        this.listener2 = listener;
    }
    public interface OnGiftTipsConfirmListener {
        void onConfirm();
    }
}
