/*
 * Carries a list of gift records with the same five fields as GiftLog.GiftLogEntry; here only
 * gift, time and user have getters, so count and amount are read through their public fields.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

public class GiftRecordList {

    /**
     * Null until setGifts is called; getGifts returns this same list without copying, so callers
     * share it with this object.
     */
    public List<GiftRecord> gifts;

    public List<GiftRecord> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftRecord> gifts) {
        this.gifts = gifts;
    }

    public static class GiftRecord {
        public ConfigBean.GiftBean gift;
        public TUser user;
        public int count;
        public long amount;
        public long time;

        public ConfigBean.GiftBean getGift() {
            return gift;
        }

        public long getTime() {
            return time;
        }

        public TUser getUser() {
            return user;
        }

        public void setGift(ConfigBean.GiftBean gift) {
            this.gift = gift;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
