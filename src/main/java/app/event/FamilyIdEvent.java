package app.event;

/**
 * Posted when the signed-in user's family id changes; a null value means no family.
 */
public class FamilyIdEvent {
    public final Long value;

    public FamilyIdEvent(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }
}
