package message;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

import app.lantaren.model.LantaRenMessageHelper;
import app.lantaren.model.RoomMemberItem;

/**
 * Builds group text messages that mention members.
 */
public class MentionMessageBuilder {

    /** A text message mentioning the given IM user ids, as the chat list shows it. */
    public static RoomMemberItem buildMentionMessage(List<String> atUserList, String text) {
        return LantaRenMessageHelper.parseRoomMember(V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList));
    }
}
