package app.event;

/**
 * Posted when a room's state has been refreshed; subscribers cast the room to the type they keep.
 */
public class LantaRenRefreshedEvent {
    public final Object room;

    public LantaRenRefreshedEvent(Object room) {
        this.room = room;
    }

    public Object getRoom() {
        return room;
    }
}
