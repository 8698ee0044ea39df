/*
 * Immutable carrier for three long values in public final fields, each with a matching getter. The
 * names give only their position, so callers must agree on what each one means.
 */
package app.event;

public class TripleLongHolder {
    public final long first;
    public final long second;
    public final long third;

    public TripleLongHolder(long first, long second, long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public long getSecond() {
        return second;
    }

    public long getFirst() {
        return first;
    }

    public long getThird() {
        return third;
    }
}
