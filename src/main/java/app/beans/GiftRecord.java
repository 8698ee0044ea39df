/*
 * Mutable record of a gift with a boxed count, which may be null, and a long time value, exposed
 * through public fields and accessors.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class GiftRecord {
    public ConfigBean.GiftBean gift;
    public Integer count;
    public long time;

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public Integer getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
