/*
 * Carrier for a user id, a room id, a boxed total and a DetailBean, all in public final fields.
 * The total has no getter and is read through the field. Because it is a Long rather than a
 * primitive, it may be null, unlike the two ids.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;

public class ReplyDetailHolder {
    public final long userId;
    public final long roomId;
    public final Long total;
    public final DetailBean detail;

    public ReplyDetailHolder(long userId, long roomId,
                             Long total, DetailBean detail) {
        this.userId = userId;
        this.roomId = roomId;
        this.total = total;
        this.detail = detail;
    }

    public long getUserId() {
        return userId;
    }

    public long getRoomId() {
        return roomId;
    }

    public DetailBean getDetail() {
        return detail;
    }
}
