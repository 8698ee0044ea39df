/*
 * Lazily created shared ChatMessageLoader that keeps its own copy of the current ChatInfo next to
 * the base loader's copy. reset clears that copy and sets needsRefresh, and isEditable always
 * returns false.
 */
package app.chat.session;

import app.chat.message.ChatInfo;
import app.chat.message.ChatMessageLoader;

public class ChatSessionManager extends ChatMessageLoader {

    public static ChatSessionManager instance;

    public ChatInfo chatInfo;

    public ChatSessionManager() {
        super();
        init();
    }

    public static ChatSessionManager getInstance() {
        if (null == instance) {
            instance = new ChatSessionManager();
        }
        return instance;
    }

    @Override
    public void reset() {
        super.reset();
        chatInfo = null;
        needsRefresh = true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        // Passes the chat to the base loader first, so both copies hold the same object.
        super.setChatInfo(chatInfo);
        this.chatInfo = chatInfo;
    }

}
