package event;

/**
 * Posted when the app should check for an update.
 */
public class EventSource {
}
