package app.event;

/**
 * Carries an EventTypes.SingRoomDetail payload through DataEvent.
 */
public class SingRoomDetailEvent extends DataEvent<EventTypes.SingRoomDetail> {
    public SingRoomDetailEvent(EventTypes.SingRoomDetail data) {
        super(data);
    }
}
