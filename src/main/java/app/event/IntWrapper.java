/*
 * Final class wrapping one int in a public field that callers may overwrite.
 */
package app.event;

public final class IntWrapper {
    public int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
