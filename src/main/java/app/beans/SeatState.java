/*
 * Describes one seat: its number, locked and enabled flags, an optional GiftBean and a RangeBean.
 * Only locked has a getter, so enabled, seatNo, gift and range are read through their public
 * fields.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.voice.room.match.beans.OrderInfoBean;

public class SeatState {

    public boolean locked;

    /**
     * enabled and locked are set independently, and nothing here stops a seat from being both.
     */
    public boolean enabled;
    public int seatNo;
    public ConfigBean.GiftBean gift;

    public OrderInfoBean.RangeBean range;

    public boolean isLocked() {
        return locked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRange(OrderInfoBean.RangeBean range) {
        this.range = range;
    }
}
