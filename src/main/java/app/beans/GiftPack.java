/*
 * Holds a list of GiftSlot entries, each pairing a GiftBean with an int quantity. The list and its
 * entries are stored as given, so a null list, a null gift or a zero quantity passes through
 * unchanged.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

public class GiftPack {

    public List<GiftSlot> slots;

    public List<GiftSlot> getSlots() {
        return slots;
    }

    public void setSlots(List<GiftSlot> slots) {
        this.slots = slots;
    }

    public static class GiftSlot {

        public ConfigBean.GiftBean gift;
        public int quantity;

        public ConfigBean.GiftBean getGift() {
            return gift;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setGift(ConfigBean.GiftBean gift) {
            this.gift = gift;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
