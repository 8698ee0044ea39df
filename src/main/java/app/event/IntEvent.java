package app.event;

/**
 * Carries one int posted by an app module's bus.
 */
public class IntEvent {
    public final int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
