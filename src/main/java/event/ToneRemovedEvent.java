package event;

/**
 * Posted when a ringtone is removed.
 */
public class ToneRemovedEvent {
}
