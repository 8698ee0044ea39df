package app.chat.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.base.MessageLoadCallback;

/**
 * Loads the history of the current chat around an anchor message: ForwardHistoryCallback takes the
 * older page (with the anchor), BackwardHistoryCallback the newer one. The loaded messages are kept
 * oldest first.
 */
public class ChatMessageLoader {

    public ChatInfo currentChatInfo;

    public boolean loading;

    public boolean needsRefresh;

    public final List<V2TIMMessage> messages = new ArrayList<>();

    public static String getTag() {
        return ChatMessageLoader.class.getSimpleName();
    }

    public static void setLoading(ChatMessageLoader loader, boolean loading) {
        loader.loading = loading;
    }

    public void init() {
        messages.clear();
        loading = false;
    }

    public void reset() {
        currentChatInfo = null;
        messages.clear();
        loading = false;
    }

    public boolean isEditable() {
        return true;
    }

    public ChatInfo getChatInfo() {
        return currentChatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        currentChatInfo = chatInfo;
        messages.clear();
    }

    /**
     * Loads the messages around lastMessage (20 older, the anchor, 20 newer) of the current chat.
     */
    public void loadChatMessages(V2TIMMessage lastMessage, MessageLoadCallback callback) {
        ChatInfo chatInfo = getChatInfo();
        if (loading || chatInfo == null) {
            return;
        }
        loading = true;
        V2TIMMessageListGetOption optionForward = new V2TIMMessageListGetOption();
        optionForward.setCount(20);
        optionForward.setGetType(1);
        optionForward.setLastMsg(lastMessage);
        if (chatInfo.getType() == 1) {
            optionForward.setUserID(chatInfo.getPeerId());
        } else {
            optionForward.setGroupID(chatInfo.getPeerId());
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(optionForward, new ForwardHistoryCallback(this, callback, lastMessage, chatInfo));
    }

    /**
     * Takes a page the service gives newest first: an older page goes before the messages already
     * loaded, a newer one after them. A page for a chat no longer current is dropped.
     */
    public static void processMessages(ChatMessageLoader loader, List<V2TIMMessage> page, ChatInfo chatInfo,
                                       boolean older, boolean newer, MessageLoadCallback callback) {
        if (chatInfo != loader.getChatInfo()) {
            return;
        }
        List<V2TIMMessage> ordered = new ArrayList<>(page);
        Collections.reverse(ordered);
        if (older) {
            loader.messages.addAll(0, ordered);
        } else if (newer) {
            loader.messages.addAll(ordered);
        }
        if (newer) {
            loader.loading = false;
        }
        callback.onSuccess(loader.messages);
    }
}
