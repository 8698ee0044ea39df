package app.event;

/**
 * Boxed Long, so value may be null, unlike LongHolder2.
 */
public class LongHolder {

    public final Long value;

    public LongHolder(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }
}
