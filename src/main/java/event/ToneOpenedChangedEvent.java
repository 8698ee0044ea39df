package event;

/**
 * Posted when the ringtone is switched on or off.
 */
public class ToneOpenedChangedEvent {
}
