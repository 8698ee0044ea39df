/*
 * Immutable snapshot of a room id, an int count and a list of TimedDress entries. The list is
 * stored exactly as passed in, so later changes the caller makes to it show through getGifts. The
 * count is kept separately and is not derived from the list's size.
 */
package app.event;

import java.util.List;

public class RoomSnapshot {
    public final long roomId;
    public final int count;
    public final List<app.beans.TimedDress> gifts;

    public RoomSnapshot(long roomId, int count, List<app.beans.TimedDress> gifts) {
        this.roomId = roomId;
        this.count = count;
        this.gifts = gifts;
    }

    public int getCount() {
        return count;
    }

    public List<app.beans.TimedDress> getGifts() {
        return gifts;
    }

    public long getRoomId() {
        return roomId;
    }
}
