package model;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Collections;

import app.common.util.ImKeys;
import app.peltelor.repository.UserRepository;

import app.lantaren.model.RoomMemberItem;

/**
 * Ties a chat list item to the IM message it shows: the message, its id, its sender (and the user it is), its time and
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
        // the sender as the app knows the user (the cached user of that IM id), as the chat's other items carry theirs
        item.setUser(UserRepository.getInstance().getUsersNow(Collections.singletonList(ImKeys.parseImUserId(message.getSender()))).get(0));
        item.setJoinTime(message.getTimestamp());
        item.setMuted(message.isSelf());
    }
}
