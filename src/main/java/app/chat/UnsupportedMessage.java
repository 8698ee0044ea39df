/*
 * Records whether an unsupported message came from the administrator sender; its seat number
 * 100003 equals UnsupportedProvider's item type.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class UnsupportedMessage extends RoomMemberItem {
    public final boolean administrator;
    public UnsupportedMessage(boolean administrator) {
        this.setSeatNo(100003);
        this.administrator = administrator;
    }

    public boolean isAdministrator() {
        return administrator;
    }
}
