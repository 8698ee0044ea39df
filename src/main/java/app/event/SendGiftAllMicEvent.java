/*
 * Notify type whose data class extends the all-mic gift payload with a boxed userId. That userId
 * can be set either through setUserId or through the public field.
 */
package app.event;

import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.RoomSendGiftAllMicNotify;

public class SendGiftAllMicEvent extends BaseNotify<SendGiftAllMicEvent.SendGiftAllMicData> {
    public static class SendGiftAllMicData extends RoomSendGiftAllMicNotify.RoomSendGiftAllMicData {
        public Long userId;

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }
}
