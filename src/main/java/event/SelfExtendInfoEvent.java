package event;

/**
 * Posted when the user's extended info changes.
 */
public class SelfExtendInfoEvent {
}
