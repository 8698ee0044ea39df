/*
 * Final, immutable wrapper around one int, readable through the field or getValue.
 */
package app.event;

public final class IntHolder2 {
    public final int value;

    public IntHolder2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
