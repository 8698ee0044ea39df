package app.event;

/**
 * Carries an app.beans.GuessRoomDetail payload despite its name.
 */
public class Marker2Event extends DataEvent<app.beans.GuessRoomDetail> {
    public Marker2Event(app.beans.GuessRoomDetail data) {
        super(data);
    }
}
