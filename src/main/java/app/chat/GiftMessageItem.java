/*
 * Row model for a gift chat message. It carries gift type, id, count and source message code in
 * final fields, and the constructor tags it with seat number 10008, the item type of
 * GiftMessageAdapter.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class GiftMessageItem extends RoomMemberItem {

    public final int messageType;
    public final int giftType;
    public final long giftId;
    public final int giftNum;

    public GiftMessageItem(int type, long giftId, int num, int messageType) {
        super();
        setSeatNo(10008);
        this.giftType = type;
        this.giftId = giftId;
        this.giftNum = num;
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

}
