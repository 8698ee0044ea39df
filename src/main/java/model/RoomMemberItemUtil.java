package model;

import com.tencent.imsdk.v2.V2TIMMessage;

import app.lantaren.model.RoomMemberItem;

/**
 * Ties a chat list item to the IM message it shows: the message, its id, its sender, its time and
 * whether the user sent it (muted items are drawn on the user's own side).
 */
public class RoomMemberItemUtil {

    public static void bindMessage(RoomMemberItem item, V2TIMMessage message) {
        item.setMessage(message);
        if (message.getMsgID() != null) {
            // a message not sent yet has no id: the item keeps its own until then
            item.setUuid(message.getMsgID());
        }
        item.setLabel(message.getSender());
        item.setJoinTime(message.getTimestamp());
        item.setMuted(message.isSelf());
    }
}
