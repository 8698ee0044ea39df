// Stand-in for Tencent IM UI kit's ChatManagerKit (not served by any registry): which chat is open and its items (the chat layout sets both while a chat is open), and the message list adapter of the chat open.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.base.MessageListAdapter;

import chat.BaseChatFragment;

public class ChatManagerKit {
    private static final ChatManagerKit INSTANCE = new ChatManagerKit();

    private ChatProvider currentChatProvider;
    private BaseChatFragment currentChat;

    public static ChatManagerKit getInstance() {
        return INSTANCE;
    }

    public ChatProvider getCurrentChatProvider() {
        return currentChatProvider;
    }

    public void setCurrentChatProvider(ChatProvider provider) {
        currentChatProvider = provider;
    }

    public MessageListAdapter getCurrentMessageAdapter() {
        return currentChatProvider instanceof MessageListAdapter ? (MessageListAdapter) currentChatProvider : null;
    }

    public BaseChatFragment getCurrentChat() {
        return currentChat;
    }

    public void setCurrentChat(BaseChatFragment chat) {
        currentChat = chat;
    }
}
