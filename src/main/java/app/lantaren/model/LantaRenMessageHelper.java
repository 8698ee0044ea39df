package app.lantaren.model;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;

import chat.ChatItem;
import chatlist.ChatItemSource;
import messaging.MessageRegistry;
import model.RoomMemberItemUtil;

/**
 * Makes the chat list item of an IM message: a custom message as the registered message sources
 * parse it, any other message with its short text (the text itself, or what kind of media it is)
 * as the payload.
 */
public class LantaRenMessageHelper {

    public static RoomMemberItem parseRoomMember(V2TIMMessage message) {
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            for (ChatItemSource source : MessageRegistry.get().getSources()) {
                ChatItem item = source.parseMessage(message);
                if (item instanceof RoomMemberItem) {
                    return (RoomMemberItem) item;
                }
            }
        }
        RoomMemberItem item = new RoomMemberItem();
        RoomMemberItemUtil.bindMessage(item, message);
        item.setPayload(briefOf(message));
        return item;
    }

    private static String briefOf(V2TIMMessage message) {
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return Utils.getApp().getString(R.string.picture_extra);
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return Utils.getApp().getString(R.string.audio_extra);
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return Utils.getApp().getString(R.string.video_extra);
            default:
                return "";
        }
    }
}
