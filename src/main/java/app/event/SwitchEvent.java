package app.event;

/**
 * Wraps an app.beans.MomentBase payload passed straight to DataEvent.
 */
public class SwitchEvent extends DataEvent<app.beans.MomentBase> {
    public SwitchEvent(app.beans.MomentBase data) {
        super(data);
    }
}
