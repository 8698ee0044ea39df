/*
 * Non-final int wrapper whose public value field can change after construction.
 */
package app.event;

public class IntWrapper2 {
    public int value;

    public IntWrapper2(int value) {
        this.value = value;
    }
}
