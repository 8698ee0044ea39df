/*
 * Holds a list of ExpBean entries, each with an exp amount, an intimacy value, a level number and
 * a title, plus a lookup by level number.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ConfigsBean {
    /**
     * Must be set before getLevelConfig is called, because that method iterates it directly.
     */
    private List<ExpBean> exps;

    public List<ExpBean> getExps() {
        return exps;
    }

    /**
     * Linear scan that returns the first entry whose level equals the argument, so with duplicate
     * level numbers the earlier entry wins. For levels [1, 2, 3], getLevelConfig(2) returns the
     * second entry, and getLevelConfig(7) returns null.
     */
    public ExpBean getLevelConfig(int level) {
        for (ExpBean levelBean : exps) {
            if (levelBean.getLevel() == level) {
                return levelBean;
            }
        }
        return null;
    }

    public void setExps(List<ExpBean> exps) {
        this.exps = exps;
    }

    @Keep
    public static class ExpBean {
        private int exp;
        /**
         * Stored as a whole-number long here, whereas the intimacy level list keeps thresholds as
         * double.
         */
        private long intimacy;
        private int level;
        private String title;

        public int getExp() {
            return exp;
        }

        public long getIntimacy() {
            return intimacy;
        }

        public int getLevel() {
            return level;
        }

        public String getTitle() {
            return title;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setIntimacy(long intimacy) {
            this.intimacy = intimacy;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
