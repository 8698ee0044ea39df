/*
 * Chat item with no data; seat number 100019 matches IllegalTextProvider.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class IllegalTextMessage extends RoomMemberItem {
    public IllegalTextMessage() {
        setSeatNo(100019);
    }
}
