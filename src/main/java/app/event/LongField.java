/*
 * Holds one long in a public final field fixed at construction.
 */
package app.event;

public class LongField {
    public final long value;

    public LongField(long value) {
        this.value = value;
    }
}
