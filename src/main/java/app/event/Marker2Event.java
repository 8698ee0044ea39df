package app.event;

/**
 * Carries an EventTypes.GuessRoomDetail payload despite its name.
 */
public class Marker2Event extends DataEvent<EventTypes.GuessRoomDetail> {
    public Marker2Event(EventTypes.GuessRoomDetail data) {
        super(data);
    }
}
