/*
 * Chat row holding a message's display text and whether it carries a packet, built by the parsers
 * in TextMessageProvider.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class MessageItem extends RoomMemberItem {
    public final CharSequence content;
    public final boolean hasPacket;

    public MessageItem(CharSequence content, boolean hasPacket) {
        // 100014 is the same value TextMessageProvider.getItemType returns for text rows.
        setSeatNo(100014);
        this.content = content;
        this.hasPacket = hasPacket;
    }

    public CharSequence getContent() {
        return content;
    }

    public boolean getHasPacket() {
        return hasPacket;
    }
}
