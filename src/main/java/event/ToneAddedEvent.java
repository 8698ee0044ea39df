package event;

/**
 * Posted when a ringtone is added.
 */
public class ToneAddedEvent {
}
