// Stand-in for Tencent IM UI kit's ChatManagerKit (not served by any registry): which chat's items are open (the chat layout sets it while a chat is open).
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;

public class ChatManagerKit {
    private static final ChatManagerKit INSTANCE = new ChatManagerKit();

    private ChatProvider currentChatProvider;

    public static ChatManagerKit getInstance() {
        return INSTANCE;
    }

    public ChatProvider getCurrentChatProvider() {
        return currentChatProvider;
    }

    public void setCurrentChatProvider(ChatProvider provider) {
        currentChatProvider = provider;
    }
}
