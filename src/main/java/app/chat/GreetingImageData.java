/*
 * Immutable holder for a greeting image's URL and pixel size, built by
 * GreetingImageProvider.parseMessage and read back when sizing and previewing the image.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class GreetingImageData extends RoomMemberItem {
    public final String url;
    public final int width;
    public final int height;

    public GreetingImageData(String url, int width, int height) {
        // 100018 is the same value GreetingImageProvider.getItemType returns.
        setSeatNo(100018);
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
