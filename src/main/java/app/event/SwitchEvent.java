package app.event;

/**
 * Wraps an EventTypes.MomentBase payload passed straight to DataEvent.
 */
public class SwitchEvent extends DataEvent<EventTypes.MomentBase> {
    public SwitchEvent(EventTypes.MomentBase data) {
        super(data);
    }
}
