/*
 * Chat list item for one voice message, holding its download URL and duration in milliseconds; the
 * constructor sets seat number 100017, the value AudioMessageProvider.getItemType returns.
 */
package app.chat;

import app.lantaren.model.RoomMemberItem;

public class AudioMessageItem extends RoomMemberItem {
    public final long duration;
    public final String url;

    public long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public AudioMessageItem(final String url, final long duration) {
        this.setSeatNo(100017);
        this.url = url;
        this.duration = duration;
    }
}
