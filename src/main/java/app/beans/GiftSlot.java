package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

/**
 * Pairs a hall gift config with an id.
 */
public class GiftSlot {
    public ConfigBean.GiftBean gift;
    public long id;

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public long getId() {
        return id;
    }

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setId(long id) {
        this.id = id;
    }

    // The owned amount is kept in id (the exchange screen reads getId() as the amount).
    public void setNum(long num) {
        this.id = num;
    }
}
