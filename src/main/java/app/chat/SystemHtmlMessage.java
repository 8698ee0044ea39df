/*
 * Chat list item holding a system tip's rich-text content, with seat number 100012 set at
 * construction.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class SystemHtmlMessage extends RoomMemberItem {
    public final String content;

    public SystemHtmlMessage(String content) {
        setSeatNo(100012);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
