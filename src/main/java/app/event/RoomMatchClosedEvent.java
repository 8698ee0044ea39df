/*
 * Event that wraps the RoomMatchRoomClosedData payload of a room-closed notify and hands it
 * straight to DataEvent.
 */
package app.event;

import com.evdarex.datacenter.notify.RoomMatchRoomClosedNotify;

public class RoomMatchClosedEvent extends DataEvent<RoomMatchRoomClosedNotify.RoomMatchRoomClosedData> {
    public RoomMatchClosedEvent(RoomMatchRoomClosedNotify.RoomMatchRoomClosedData data) {
        super(data);
    }
}
