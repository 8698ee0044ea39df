/*
 * Maps an intimacy value to one of a list of levels, each with a threshold, a level number, a
 * title and two descriptions. The main lookup scans the list from the end and, when the value is
 * below every threshold, falls back to a second lookup that may first sort the shared list by
 * level number. Because that sort changes the list in place, later calls see the new order.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans;

import android.os.Build;

import androidx.annotation.Keep;

import java.util.Comparator;
import java.util.List;

@Keep
public class LevelConfigBean {
    private List<LevelBean> levels;

    /**
     * Requires levels to be set. Returns the last entry in list order whose threshold is at or
     * below intimacy. For thresholds [0, 100, 500] and intimacy 250, index 2 fails and index 1
     * matches, returning the 100 entry.
     */
    public LevelBean getLevelByIntimacy(double intimacy) {
        for (int i = levels.size() - 1; i >= 0; i--) {
            LevelBean levelBean = levels.get(i);
            if (intimacy >= levelBean.getIntimacy()) {
                return levelBean;
            }
        }
        // Reached only when intimacy is below every threshold, for example -5 against [10, 100].
        return getLevelByIntimacy1(intimacy);
    }

    public LevelBean getLevelByIntimacy1(double intimacy) {
        // List.sort exists only from API 24 (N); on older devices the list is searched in its
        // current order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            levels.sort(Comparator.comparing(LevelBean::getLevel));
        }
        // Returns the first entry whose threshold is at or above intimacy, or null if intimacy
        // exceeds them all.
        for (LevelBean levelBean : levels) {
            if (intimacy <= levelBean.getIntimacy()) {
                return levelBean;
            }
        }
        return null;
    }

    public List<LevelBean> getLevels() {
        return levels;
    }

    /**
     * Finds the same index as getLevelByIntimacy and returns the next entry. For [0, 100, 500],
     * intimacy 250 gives the 500 entry, and 600 matches the last index and gives null.
     */
    public LevelBean getNextLevelByIntimacy(double intimacy) {
        for (int i = this.levels.size() - 1; i >= 0; i--) {
            if (intimacy >= levels.get(i).getIntimacy()) {
                if (i < levels.size() - 1) {
                    return levels.get(i + 1);
                } else {
                    return null;
                }
            }
        }
        // Unlike getLevelByIntimacy, there is no fallback here: a value below every threshold
        // returns null.
        return null;
    }

    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    @Keep
    public static class LevelBean {
        private double intimacy;
        private int level;
        private String manDesc;
        private String title;
        private String womanDesc;

        public double getIntimacy() {
            return intimacy;
        }

        public int getLevel() {
            return level;
        }

        public String getManDesc() {
            return manDesc;
        }

        public String getTitle() {
            return title;
        }

        public String getWomanDesc() {
            return womanDesc;
        }

        public void setIntimacy(double intimacy) {
            this.intimacy = intimacy;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setManDesc(String manDesc) {
            this.manDesc = manDesc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWomanDesc(String womanDesc) {
            this.womanDesc = womanDesc;
        }

    }
}
