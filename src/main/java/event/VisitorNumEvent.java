package event;

/**
 * Posted with the number of new visitors.
 */
public class VisitorNumEvent {
    public final int value;

    public VisitorNumEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
