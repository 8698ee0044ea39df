package event;

/**
 * Posted when the match state changes; 1 means matching ended.
 */
public class MatchStateEvent {
    public final int value;

    public MatchStateEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
