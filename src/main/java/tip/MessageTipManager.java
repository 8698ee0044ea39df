package tip;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.resources2.MessageApi;
import im.worldchat.WorldChatManager;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * The message tab's tip: the square (world chat) notice text WorldChatManager keeps, passed on to
 * the one listener set; and the clearing of every conversation's unread count.
 */
public class MessageTipManager {

    public interface TipListener {
        void setSquareTip(CharSequence tip);
    }

    public static MessageTipManager instance;

    public static MessageTipManager getInstance() {
        if (instance == null) {
            instance = new MessageTipManager();
        }
        return instance;
    }

    public CharSequence getSquareTip() {
        return WorldChatManager.getInstance().getText();
    }

    public void setListener(TipListener listener) {
        WorldChatManager.getInstance().setListener(listener == null ? null : listener::setSquareTip);
    }

    /** Marks every conversation of the user read. */
    public Single<Boolean> clearUnreadMessages() {
        return Single.create(this::markAllRead);
    }

    private void markAllRead(SingleEmitter<Boolean> callback) {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    if (conversation.getUnreadCount() > 0 && conversation.getLastMessage() != null) {
                        MessageApi.markRead(conversation.getLastMessage(), null);
                    }
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(new Exception(desc));
            }
        });
    }
}
