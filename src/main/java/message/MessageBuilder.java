package message;

import com.tencent.imsdk.v2.V2TIMManager;

import app.lantaren.model.LantaRenMessageHelper;
import app.lantaren.model.RoomMemberItem;

/**
 * Builds the chat list items of messages the user sends.
 */
public class MessageBuilder {

    /** A text message, as the chat list shows it. */
    public static RoomMemberItem buildTextMessage(String text) {
        return LantaRenMessageHelper.parseRoomMember(V2TIMManager.getMessageManager().createTextMessage(text));
    }
}
