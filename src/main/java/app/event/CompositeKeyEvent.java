package app.event;

/**
 * Carries an app.beans.CompositeKey payload through DataEvent.
 */
public class CompositeKeyEvent extends DataEvent<app.beans.CompositeKey> {
    public CompositeKeyEvent(app.beans.CompositeKey data) {
        super(data);
    }
}
