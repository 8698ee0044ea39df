/*
 * Event passing a list of boxed Long values straight to DataEvent.
 */
package app.event;

import java.util.List;

public class LongListEvent extends DataEvent<List<Long>> {
    public LongListEvent(List<Long> data) {
        super(data);
    }
}
