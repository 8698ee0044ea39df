/*
 * Standalone mutable event that pairs an int code with RoomMatchSuccessData. Unlike most classes
 * here, it does not extend DataEvent.
 */
package app.event;

import com.evdarex.datacenter.notify.RoomMatchSuccessNotify;

public class RoomMatchEvent {
    public int code;
    public RoomMatchSuccessNotify.RoomMatchSuccessData data;


    public RoomMatchEvent(int code, RoomMatchSuccessNotify.RoomMatchSuccessData data) {
        this.code = code;
        this.data = data;
    }
}
