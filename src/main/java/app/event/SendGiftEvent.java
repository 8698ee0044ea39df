/*
 * Notify type whose payload extends the single-gift data with a boolean flag and a boxed userId.
 * isSelected and getFlag both read the same flag field, so a call to setFlag, or a write to the
 * public field, changes what both return.
 */
package app.event;

import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.RoomSendGiftNotify;

public class SendGiftEvent extends BaseNotify<SendGiftEvent.SendGiftData> {


    public static class SendGiftData extends RoomSendGiftNotify.RoomSendGiftData {

        public boolean flag;

        public Long userId;

        public boolean isSelected() {
            return flag;
        }

        public boolean getFlag() {
            return flag;
        }


        public Long getUserId() {
            return userId;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }


}
