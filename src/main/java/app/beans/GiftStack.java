/*
 * Pairs one GiftBean with an int quantity. Both are stored unchecked, so a null gift or a zero or
 * negative count passes through.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class GiftStack {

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
