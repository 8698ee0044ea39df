package event;

/**
 * Posted when the user has recharged.
 */
public class SelfChargedEvent {
}
