package event;

/**
 * Posted when the user has logged out.
 */
public class UserLogoutEvent {
}
