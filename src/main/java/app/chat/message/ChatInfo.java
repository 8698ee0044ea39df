/*
 * Serializable holder for one chat's identity and list state: ids, title, chat type, pin flag,
 * last message and a DraftInfo. Fields are public and also reachable through plain getters and
 * setters, and nothing is validated or derived.
 */
package app.chat.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

import chat.model.DraftInfo;

public class ChatInfo implements Serializable {

    public String chatId;

    public String peerId;

    public String title;

    /**
     * Defaults to 1, which ForwardHistoryCallback treats as a one-to-one chat, so the peer id is
     * sent as a user id unless this is changed.
     */
    public int type = 1;

    public boolean pinned;

    public V2TIMMessage lastMessage;

    public DraftInfo user;

    public String getChatId() {
        return chatId;
    }

    public DraftInfo getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getPeerId() {
        return peerId;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getType() {
        return type;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setType(int type) {
        this.type = type;
    }
}
