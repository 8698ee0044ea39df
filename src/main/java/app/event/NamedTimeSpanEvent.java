package app.event;

/**
 * Wraps an EventTypes.NamedTimeSpan payload passed straight to DataEvent.
 */
public class NamedTimeSpanEvent extends DataEvent<EventTypes.NamedTimeSpan> {
    public NamedTimeSpanEvent(EventTypes.NamedTimeSpan data) {
        super(data);
    }
}
