package event;

/**
 * Posted when the user's diamond count changes.
 */
public class SelfDiamondChangedEvent {
}
