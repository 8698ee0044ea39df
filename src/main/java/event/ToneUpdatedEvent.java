package event;

/**
 * Posted when a ringtone is updated.
 */
public class ToneUpdatedEvent {
}
