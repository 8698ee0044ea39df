/*
 * Exposes the chat messaging layer through static methods, and every method except getConfig
 * passes its arguments unchanged to the same-named static method of MessageManager and returns its
 * result, so this class keeps no state of its own. A caller sets the layer up with initialize,
 * giving it a Context, an app id, a ChatSdkHolder and a MessageQuery, and may install a
 * SendInterceptor. After that the getters read back whatever MessageManager holds. getConfig alone
 * skips MessageManager and reads the ChatSdkHolder singleton directly.
 */
package app.resources2;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import io.reactivex.Single;
import app.ui.sheet.ChatSdkHolder;
import listener.ConversationListener;
import app.chat.base.MessageLoadCallback;

public class MessageApi {
    /**
     * Contract the caller implements and hands to initialize, which passes it on to
     * MessageManager. Each method answers one question about a conversation id or a V2TIMMessage,
     * or builds a value from them; getHistory answers through an RxJava Single, which emits one
     * list or an error.
     */
    public interface MessageQuery {
        boolean isGroupId(String conversationId);

        /**
         * The result is a boxed Integer, so an implementation may return null, and unboxing it
         * unchecked would throw NullPointerException.
         */
        Integer getMessageStatus(V2TIMMessage message);

        boolean isRevokable(V2TIMMessage message);

        int getPageSize(int requestedCount);

        int getMaxCount(int oldSize);

        boolean isSelfMessage(V2TIMMessage message);

        V2TIMOfflinePushInfo buildOfflinePushInfo(
                String conversationId,
                boolean isGroup,
                V2TIMMessage message,
                String title
        );

        Single<List<V2TIMMessage>> getHistory(int unreadCount, V2TIMMessage lastMessage);
    }

    public interface SendInterceptor {
        /**
         * Immutable pair of a numeric code and a text message returned by intercept; the public
         * final fields and the getters give the same values.
         */
        class SendResult {
            public final int code;
            public final String message;

            public SendResult(int code, String message) {
                this.code = code;
                this.message = message;
            }

            public int getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }
        }

        /**
         * Installed through setSendInterceptor; it receives the message with its group flag,
         * title, description, position and replaceCache flag and answers with a SendResult.
         */
        SendResult intercept(boolean isGroup, V2TIMMessage message, String title,
                             String description, int position, boolean replaceCache);
    }

    /**
     * getContext, getConversationLayer and getMessageQuery read from MessageManager, so what they
     * return depends on what MessageManager kept from this call.
     */
    public static void initialize(Context context, int appId, ChatSdkHolder conversationLayer, MessageQuery messageQuery) {
        MessageManager.initialize(context, appId, conversationLayer, messageQuery);
    }

    public static void reset() {
        MessageManager.reset();
    }

    public static Context getContext() {
        return MessageManager.getContext();
    }

    /** The IM kit's config holder, set up before initialize. */
    public static ChatSdkHolder getConfig() {
        // getConversationLayer asks MessageManager instead, so these two can return different
        // holders.
        return ChatSdkHolder.getInstance();
    }

    public static ChatSdkHolder getConversationLayer() {
        return MessageManager.getConversationLayer();
    }

    public static MessageQuery getMessageQuery() {
        return MessageManager.getMessageQuery();
    }

    public static void setSendInterceptor(SendInterceptor interceptor) {
        MessageManager.setSendInterceptor(interceptor);
    }

    public static void addListener(ConversationListener callback) {
        MessageManager.addListener(callback);
    }

    public static void removeListener(ConversationListener callback) {
        MessageManager.removeListener(callback);
    }

    public static void registerHandler(String conversationId, String lastMessage, MessageLoadCallback listener) {
        MessageManager.registerHandler(conversationId, lastMessage, listener);
    }

    /**
     * Only the callback is passed here, not the conversation id or last message given to
     * registerHandler.
     */
    public static void unregisterHandler(MessageLoadCallback messageManager) {
        MessageManager.unregisterHandler(messageManager);
    }

    /**
     * MessageManager's Single is returned as is; this method adds no subscription or scheduler.
     */
    public static Single<Boolean> checkSendable(V2TIMMessage target) {
        return MessageManager.checkSendable(target);
    }

    public static String sendMessage(V2TIMMessage businessLayer, String conversationLayer, String messageQuery, V2TIMValueCallback<V2TIMMessage> context) {
        return MessageManager.sendMessage(businessLayer, conversationLayer, messageQuery, context);
    }

    /**
     * Arguments pass through in the same order: the V2TIMOfflinePushInfo is the parameter named
     * pageSize and the V2TIMSendCallback the one named context, so callers must match them by type
     * and position, not by name.
     */
    public static String sendWithOptions(boolean needReadReceipt, V2TIMMessage businessLayer, String conversationLayer, String messageQuery, int priority, boolean showConversation, V2TIMOfflinePushInfo pageSize, V2TIMSendCallback<V2TIMMessage> context) {
        return MessageManager.sendWithOptions(needReadReceipt, businessLayer, conversationLayer, messageQuery, priority, showConversation, pageSize, context);
    }

    /**
     * Has the same signature as sendMessage; any difference between the two lies wholly in
     * MessageManager.
     */
    public static String sendMessageAsync(V2TIMMessage businessLayer, String conversationLayer, String messageQuery, V2TIMValueCallback<V2TIMMessage> context) {
        return MessageManager.sendMessageAsync(businessLayer, conversationLayer, messageQuery, context);
    }

    public static void revokeMessage(V2TIMMessage conversationLayer, V2TIMCallback messageQuery) {
        MessageManager.revokeMessage(conversationLayer, messageQuery);
    }

    public static void markRead(V2TIMMessage target, V2TIMCallback context) {
        MessageManager.markRead(target, context);
    }

    public static void deleteConversation(String id, V2TIMCallback callback) {
        MessageManager.deleteConversation(id, callback);
    }

    public static void clearHistory(String id, V2TIMCallback callback) {
        MessageManager.clearHistory(id, callback);
    }
}
