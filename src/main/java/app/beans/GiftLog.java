/*
 * Holds a list of gift entries, each pairing a configured gift with a user, a count, an amount and
 * a time, exposed both as public fields and through bean accessors.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

public class GiftLog {

    /**
     * Stays null until setEntries is called, and getEntries hands out this same list, so a
     * caller's changes to it show up here.
     */
    public List<GiftLogEntry> entries;

    public List<GiftLogEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<GiftLogEntry> entries) {
        this.entries = entries;
    }

    /**
     * count has a setter but no getter, so readers that need it use the public field directly.
     */
    public static class GiftLogEntry {

        public ConfigBean.GiftBean gift;
        public TUser user;
        public int count;
        public long amount;
        public long time;

        public ConfigBean.GiftBean getGift() {
            return gift;
        }

        public long getAmount() {
            return amount;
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
