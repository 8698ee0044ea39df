// Stand-in for Tencent IM UI kit's chat manager under a renamed name (not served by any registry): HVOl is the instance, DYDGYtr the message list adapter of the chat open, DP6oGcFO the chat open (from ChatManagerKit).
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;

import chat.BaseChatFragment;

public class A9P7_2 {
    private static final A9P7_2 INSTANCE = new A9P7_2();

    public static A9P7_2 HVOl() {
        return INSTANCE;
    }

    public com.tencent.qcloud.tim.uikit.modules.chat.base.A9P7_2 DYDGYtr() {
        ChatProvider provider = ChatManagerKit.getInstance().getCurrentChatProvider();
        return provider instanceof com.tencent.qcloud.tim.uikit.modules.chat.base.A9P7_2
                ? (com.tencent.qcloud.tim.uikit.modules.chat.base.A9P7_2) provider : null;
    }

    public BaseChatFragment DP6oGcFO() {
        return ChatManagerKit.getInstance().getCurrentChat();
    }
}
