package event;

/**
 * Posted when the user follows or unfollows someone: the user and the kind of change sent.
 */
public class FocusChangedEvent {
    public final long userId;
    public final int type;

    public FocusChangedEvent(long userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
