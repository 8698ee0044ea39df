/*
 * One page of medals with a page number, a total count and an owned count, where each slot pairs a
 * medal configuration with whether it is worn.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;

import java.util.List;

public class MedalPage {
    public int total;
    public int page;
    public List<MedalSlot> medals;

    public static class MedalSlot {
        public ConfigBean.Medal medal;
        /**
         * Stays false until setWorn is called or the field is assigned.
         */
        public boolean worn;

        public ConfigBean.Medal getMedal() {
            return medal;
        }

        public boolean getWorn() {
            return worn;
        }

        public void setWorn(boolean worn) {
            this.worn = worn;
        }

        public void setMedal(ConfigBean.Medal medal) {
            this.medal = medal;
        }
    }

    public int getPage() {
        return page;
    }

    public List<MedalSlot> getMedals() {
        return medals;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMedals(List<MedalSlot> medals) {
        this.medals = medals;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Kept apart from total. Because the getter is named getObtainedCount, JavaBeans naming reads
     * this value as obtainedCount, while the setter writes ownedCount.
     */
    public int ownedCount;

    public int getObtainedCount() {
        return ownedCount;
    }

    public void setOwnedCount(int ownedCount) {
        this.ownedCount = ownedCount;
    }
}
