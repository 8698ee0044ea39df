package app.resources2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.base.MessageLoadCallback;
import app.ui.sheet.ChatSdkHolder;
import listener.ConversationListener;
import io.reactivex.Single;

/**
 * The message layer behind MessageApi: keeps what initialize was given, logs the user in and out
 * of the IM service, sends, revokes and marks messages read through it, and passes what the
 * service reports on to the ConversationListeners added.
 */
public class MessageManager {
    private static final List<ConversationListener> listeners = new CopyOnWriteArrayList<>();
    private static Context context;
    private static int appId;
    private static ChatSdkHolder conversationLayer;
    private static MessageApi.MessageQuery messageQuery;
    private static MessageApi.SendInterceptor sendInterceptor;

    static {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (ConversationListener listener : listeners) {
                    listener.onRecvNewMessage(msg);
                    listener.onMessageReceived(msg);
                }
            }
        });
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                for (ConversationListener listener : listeners) {
                    listener.onConversationsUpdated(conversationList);
                }
            }
        });
    }

    public static void initialize(Context context, int appId, ChatSdkHolder conversationLayer, MessageApi.MessageQuery messageQuery) {
        MessageManager.context = context;
        MessageManager.appId = appId;
        MessageManager.conversationLayer = conversationLayer;
        MessageManager.messageQuery = messageQuery;
    }

    public static void reset() {
        sendInterceptor = null;
    }

    public static Context getContext() {
        return context;
    }

    public static ChatSdkHolder getConversationLayer() {
        return conversationLayer;
    }

    public static MessageApi.MessageQuery getMessageQuery() {
        return messageQuery;
    }

    public static void setSendInterceptor(MessageApi.SendInterceptor interceptor) {
        sendInterceptor = interceptor;
    }

    public static void addListener(ConversationListener callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public static void removeListener(ConversationListener callback) {
        listeners.remove(callback);
    }

    /** Logs the user (IM id and signature) in to the IM service. */
    public static void registerHandler(String userId, String userSig, MessageLoadCallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("im", code, desc);
            }
        });
    }

    /** Logs the user out of the IM service. */
    public static void unregisterHandler(MessageLoadCallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("im", code, desc);
            }
        });
    }

    /** Whether the send interceptor lets the message out. */
    public static Single<Boolean> checkSendable(V2TIMMessage target) {
        MessageApi.SendInterceptor.SendResult result = intercept(target, !TextUtils.isEmpty(target.getGroupID()));
        return Single.just(result == null || result.getCode() == 0);
    }

    public static String sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        return sendWithOptions(false, message, receiver, groupID, 0, false, null, new SendCallback(callback));
    }

    public static String sendWithOptions(boolean needReadReceipt, V2TIMMessage message, String receiver, String groupID, int priority,
                                         boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        boolean group = !TextUtils.isEmpty(groupID);
        MessageApi.SendInterceptor.SendResult result = intercept(message, group);
        if (result != null && result.getCode() != 0) {
            for (ConversationListener listener : listeners) {
                listener.onSendError(message, result.getCode(), result.getMessage());
            }
            if (callback != null) {
                callback.onError(result.getCode(), result.getMessage());
            }
            return null;
        }
        if (needReadReceipt) {
            message.setNeedReadReceipt(true);
        }
        if (offlinePushInfo == null && messageQuery != null) {
            offlinePushInfo = messageQuery.buildOfflinePushInfo(group ? groupID : receiver, group, message, null);
        }
        return V2TIMManager.getMessageManager().sendMessage(message, group ? null : receiver, group ? groupID : null, priority,
                onlineUserOnly, offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        for (ConversationListener listener : listeners) {
                            listener.onMessageSent(sent);
                        }
                        if (callback != null) {
                            callback.onSuccess(sent);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        for (ConversationListener listener : listeners) {
                            listener.onSendError(message, code, desc);
                        }
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }
                });
    }

    public static String sendMessageAsync(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        return sendMessage(message, receiver, groupID, callback);
    }

    public static void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        V2TIMManager.getMessageManager().revokeMessage(message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                for (ConversationListener listener : listeners) {
                    listener.onMessageUpdated(message, true, "revoke");
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Marks the conversation of the message read. */
    public static void markRead(V2TIMMessage target, V2TIMCallback callback) {
        V2TIMCallback done = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                for (ConversationListener listener : listeners) {
                    listener.onMessageRead(target);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        if (!TextUtils.isEmpty(target.getGroupID())) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(target.getGroupID(), done);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(target.getUserID(), done);
        }
    }

    /** ImMessageManager.joinGroup comes here: joins the group of that id. */
    public static void deleteConversation(String id, V2TIMCallback callback) {
        V2TIMManager.getInstance().joinGroup(id, null, callback);
    }

    /** ImMessageManager.quitGroup comes here: leaves the group of that id. */
    public static void clearHistory(String id, V2TIMCallback callback) {
        V2TIMManager.getInstance().quitGroup(id, callback);
    }

    private static MessageApi.SendInterceptor.SendResult intercept(V2TIMMessage message, boolean group) {
        return sendInterceptor == null ? null : sendInterceptor.intercept(group, message, null, null, 0, false);
    }

    /** A value callback taken as a send callback. */
    private static class SendCallback implements V2TIMSendCallback<V2TIMMessage> {
        private final V2TIMValueCallback<V2TIMMessage> callback;

        SendCallback(V2TIMValueCallback<V2TIMMessage> callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(V2TIMMessage message) {
            if (callback != null) {
                callback.onSuccess(message);
            }
        }

        @Override
        public void onError(int code, String desc) {
            if (callback != null) {
                callback.onError(code, desc);
            }
        }
    }
}
