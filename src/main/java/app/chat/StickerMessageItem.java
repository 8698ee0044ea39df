/*
 * Holds one sticker message's name, image and stored dimensions for StickerMessageProvider.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

/**
 * 表情消息
 */
public class StickerMessageItem extends RoomMemberItem {

    public final String name;
    public final String image;
    public final int width;
    public final int height;

    /**
     * Takes height before width. Seat number 100011 matches StickerMessageProvider's item type.
     */
    public StickerMessageItem(String name, String image, int height, int width) {
        setSeatNo(100011);
        this.name = name;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public String getImage() {
        return image;
    }

    public int getHeight() {
        return height;
    }
}
