package app.event;

/**
 * Carries an EventTypes.CompositeKey payload through DataEvent.
 */
public class CompositeKeyEvent extends DataEvent<EventTypes.CompositeKey> {
    public CompositeKeyEvent(EventTypes.CompositeKey data) {
        super(data);
    }
}
