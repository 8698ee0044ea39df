package app.event;

/**
 * Posted when the new-gift flag (set when the gift version of the config changes) is turned on or off.
 */
public class NewGiftEvent {
    public final boolean isNew;

    public NewGiftEvent(boolean isNew) {
        this.isNew = isNew;
    }
}
