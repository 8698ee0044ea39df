package event;

/**
 * Posted when a ringtone is set as the one in use.
 */
public class ToneSettedEvent {
}
