/*
 * Receives the forward page of chat history around an anchor message and hands it to
 * ChatMessageLoader. It then asks the SDK for the backward page from the same anchor. The backward
 * result lands in a BackwardHistoryCallback that reads this object's fields, so one load runs as
 * two chained requests that share one loader, chat and caller callback.
 */
package app.chat.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.chat.base.MessageLoadCallback;

import java.util.ArrayList;
import java.util.List;

import app.logger.ChatLogger;

public class ForwardHistoryCallback implements V2TIMValueCallback<List<V2TIMMessage>> {

    public final MessageLoadCallback callback;

    public final V2TIMMessage lastMessage;

    public final ChatMessageLoader loader;

    public final ChatInfo chatInfo;

    public ForwardHistoryCallback(ChatMessageLoader loader, MessageLoadCallback callback, V2TIMMessage lastMessage, ChatInfo chatInfo) {
        this.loader = loader;
        this.callback = callback;
        this.lastMessage = lastMessage;
        this.chatInfo = chatInfo;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> messages) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The anchor message goes to the front so it is processed with the forward page. A null
        // result still yields a one-element list.
        messages.add(0, lastMessage);
        ChatMessageLoader.processMessages(loader, messages, chatInfo, true, false, callback);
        // load backward messages
        V2TIMMessageListGetOption optionBackward = new V2TIMMessageListGetOption();
        // Fetches 20 messages, starting from the same anchor used for the forward page.
        optionBackward.setCount(20);
        optionBackward.setGetType(2);
        optionBackward.setLastMsg(lastMessage);
        // type 1 is a one-to-one chat, anything else a group
        if (chatInfo.getType() == 1) {
            optionBackward.setUserID(chatInfo.getPeerId());
        } else {
            optionBackward.setGroupID(chatInfo.getPeerId());
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(optionBackward, new BackwardHistoryCallback(this));
    }

    @Override
    public void onError(int code, String desc) {
        // A forward failure ends the load here, and no backward request is sent.
        ChatMessageLoader.setLoading(loader, false);
        callback.onError(ChatMessageLoader.getTag(), code, desc);
        ChatLogger.e(ChatMessageLoader.getTag(), "loadChatMessages getHistoryMessageList optionForward failed, code = " + code + ", desc = " + desc);
    }
}
