package chatlist;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import chat.ChatItem;

/**
 * Turns the chat's custom messages into list items and draws them: the chat list asks each
 * registered source (messaging.MessageRegistry) in turn.
 */
public interface ChatItemSource {
    /**
     * The item for a message, or null when this source does not handle it.
     */
    ChatItem parseMessage(V2TIMMessage message);

    ChatItem createItem(V2TIMMessage message);

    ChatItem findItem(long userId, long messageId);

    /**
     * A holder for the item type, or null when this source has no renderer for it.
     */
    ChatViewHolder createViewHolder(ViewGroup parent, int type);

    /**
     * False when this source did not bind the item.
     */
    boolean bindItem(ChatViewHolder holder, ChatItem item, int position, List<Object> payloads);

    List<ChatEntry> getEntries();

    void onRenderersRefresh();
}
