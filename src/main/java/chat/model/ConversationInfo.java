/*
 * Holds one conversation-list entry (ids, title, avatar, unread count, group, pin and hidden
 * flags, last message and draft) as public fields with getters and setters. Entries sort newest
 * first by sortTime through compareTo, and the class is Serializable along with its DraftInfo.
 */
package chat.model;

import android.graphics.Bitmap;

import app.lantaren.model.RoomMemberItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationInfo implements Serializable  ,Comparable<ConversationInfo> {
    public int type;
    public int unreadCount;
    public String conversationId;
    public String id;
    public String avatarUrl;
    /**
     * Starts as an empty list. setItems can replace it with null, but toString calls items.size(),
     * so the list must be non-null whenever toString runs.
     */
    public List<Object> items = new ArrayList<>();
    public String title;
    public Bitmap icon;
    public boolean group;               //是否是群聊
    public boolean top;
    public long lastMessageTime;
    /**
     * Kept separate from lastMessageTime; only sortTime decides ordering, and it has a setter but
     * no getter.
     */
    public long sortTime;               // 用于排序的时间
    public RoomMemberItem lastMessage;
    public DraftInfo draft;
    public boolean hidden;
    public String groupType;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public void setDraft(DraftInfo draft) {
        this.draft = draft;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public RoomMemberItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(RoomMemberItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    /**
     * The value printed under iconUrl is the item count, and avatarUrl and hidden are not printed.
     */
    @Override
    public String toString() {
        return "ConversationInfo{" +
                "type=" + type +
                ", unRead=" + unreadCount +
                ", conversationId='" + conversationId + '\'' +
                ", id='" + id + '\'' +
                ", iconUrl='" + items.size() + '\'' +
                ", title='" + title + '\'' +
                ", icon=" + icon +
                ", isGroup=" + group +
                ", top=" + top +
                ", lastMessageTime=" + lastMessageTime +
                ", lastMessage=" + lastMessage +
                ", draftText=" + draft +
                ", groupType=" + groupType +
                '}';
    }

    /**
     * Sorts in descending order of sortTime: comparing 200 with 100 returns -1, so 200 sorts
     * first, and equal times return 0. top and hidden play no part in the order.
     */
    @Override
    public int compareTo(ConversationInfo o) {
        return sortTime > o.sortTime ? -1 : (sortTime == o.sortTime ? 0 : 1);
    }
}
