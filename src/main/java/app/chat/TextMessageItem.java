/*
 * Holds the prebuilt rich text for one custom message row, marked with seat number 100004.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

/**
 * 普通文本消息
 */
public class TextMessageItem extends RoomMemberItem {

    public CharSequence text;

    public TextMessageItem(CharSequence text) {
        setSeatNo(100004);
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
