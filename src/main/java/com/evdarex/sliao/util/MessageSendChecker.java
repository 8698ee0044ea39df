package com.evdarex.sliao.util;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import app.common.util.SensitiveWordFilter;
import app.resources2.MessageApi;

/**
 * Checks each outgoing IM message before it is sent: a text holding a sensitive word is refused
 * (its code and text go to the send-failure listeners); anything else passes with code 0.
 */
public class MessageSendChecker implements MessageApi.SendInterceptor {
    public static final int CODE_SENSITIVE_WORD = 80001;

    public static MessageSendChecker instance;

    public static MessageSendChecker getInstance() {
        if (instance == null) {
            instance = new MessageSendChecker();
        }
        return instance;
    }

    @Override
    public SendResult intercept(boolean isGroup, V2TIMMessage message, String title,
                                String description, int position, boolean replaceCache) {
        V2TIMTextElem textElem = message.getTextElem();
        if (textElem != null && SensitiveWordFilter.getInstance().hasSensitiveWord(textElem.getText())) {
            return new SendResult(CODE_SENSITIVE_WORD, Utils.getApp().getString(R.string.app_im_send_failed_sensitive));
        }
        return new SendResult(0, null);
    }
}
