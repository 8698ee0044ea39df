package app.event;

/**
 * Wraps an app.beans.NamedTimeSpan payload passed straight to DataEvent.
 */
public class NamedTimeSpanEvent extends DataEvent<app.beans.NamedTimeSpan> {
    public NamedTimeSpanEvent(app.beans.NamedTimeSpan data) {
        super(data);
    }
}
