package event;

/**
 * Posted when the logged-in user's family id changes; the value is null when the user has left
 * every family.
 */
public class SelfFamilyIdEvent {
    private final Long value;

    public SelfFamilyIdEvent(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }
}
