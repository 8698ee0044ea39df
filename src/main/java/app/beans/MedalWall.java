/*
 * A list of medals with a count, where each item pairs a medal configuration with a worn flag.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;

import java.util.List;

public class MedalWall {
    public int count;
    public List<MedalItem > medals;

    public int getCount() {
        return count;
    }

    public List<MedalItem> getMedals() {
        return medals;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMedals(List<MedalItem> medals) {
        this.medals = medals;
    }

    public static class MedalItem {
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

    /**
     * Alias that routes through setCount, so owned count and count are one field here, unlike
     * MedalPage, which stores ownedCount separately from total.
     */
    public void setOwnedCount(int ownedCount) {
        setCount(ownedCount);
    }
}
