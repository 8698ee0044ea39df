/*
 * Handles the second, backward history fetch that ForwardHistoryCallback starts once the forward
 * page is processed. It borrows the loader, chat and caller callback from the forward callback it
 * wraps, so both halves report to the same MessageLoadCallback.
 */
package app.chat.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import app.logger.ChatLogger;

public class BackwardHistoryCallback implements V2TIMValueCallback<List<V2TIMMessage>> {

    public final ForwardHistoryCallback forwardCallback;

    public BackwardHistoryCallback(ForwardHistoryCallback forwardCallback) {
        this.forwardCallback = forwardCallback;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> messages) {
        ChatMessageLoader.processMessages(forwardCallback.loader, messages, forwardCallback.chatInfo, false, true, forwardCallback.callback);
    }

    @Override
    public void onError(int code, String desc) {
        // On failure the loading flag is cleared before the caller hears the error, and only then
        // is the error logged.
        ChatMessageLoader.setLoading(forwardCallback.loader, false);
        forwardCallback.callback.onError(ChatMessageLoader.getTag(), code, desc);
        ChatLogger.e(ChatMessageLoader.getTag(), "loadChatMessages getHistoryMessageList optionBackward failed, code = " + code + ", desc = " + desc);
    }
}
