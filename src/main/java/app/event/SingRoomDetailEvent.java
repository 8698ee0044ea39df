package app.event;

/**
 * Carries an app.beans.SingRoomDetail payload through DataEvent.
 */
public class SingRoomDetailEvent extends DataEvent<app.beans.SingRoomDetail> {
    public SingRoomDetailEvent(app.beans.SingRoomDetail data) {
        super(data);
    }
}
