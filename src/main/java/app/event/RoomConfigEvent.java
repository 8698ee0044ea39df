/*
 * Event that passes a room ConfigBean straight to DataEvent.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;

public class RoomConfigEvent extends DataEvent<ConfigBean>{
    public RoomConfigEvent(ConfigBean data) {
        super(data);
    }
}
