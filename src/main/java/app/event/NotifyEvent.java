/*
 * Event that passes one TNotify record straight to DataEvent.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TNotify;

public class NotifyEvent extends DataEvent<TNotify> {
    public NotifyEvent(TNotify data) {
        super(data);
    }
}
