/*
 * Immutable holder for one String, readable through the field or getValue.
 */
package app.event;

public class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
