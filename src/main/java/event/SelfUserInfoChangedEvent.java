package event;

/**
 * Posted when the user's own profile changes.
 */
public class SelfUserInfoChangedEvent {
}
