/*
 * Event that passes one String straight to DataEvent.
 */
package app.event;

public class StringEvent extends DataEvent<String> {
    public StringEvent(String data) {
        super(data);
    }
}
