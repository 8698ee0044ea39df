package event;

/**
 * Posted when the user's VIP state changes.
 */
public class VipChangedEvent {
}
