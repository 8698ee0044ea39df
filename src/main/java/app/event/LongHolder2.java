/*
 * Immutable long holder that also exposes its value through getValue.
 */
package app.event;

public class LongHolder2 {
    public final long value;

    public LongHolder2(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
