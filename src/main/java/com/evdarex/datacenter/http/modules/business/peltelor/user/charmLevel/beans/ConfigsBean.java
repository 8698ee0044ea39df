/*
 * Holds the level configuration table: a list of ExpBean rows, each with a level number, an
 * experience threshold, an intimacy threshold, and male and female titles. getLevelConfig finds
 * one row by its level number.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ConfigsBean {

    /**
     * exps : [{"level":1,"exp":1000,"intimacy":100,"title":"称号","womanTitle":"女称号"}]	Array
     */

    private List<ExpBean> exps;

    public List<ExpBean> getExps() {
        return exps;
    }

    /**
     * Scans exps in list order and returns the first row whose level equals the argument, or null
     * when none matches. With rows for levels 1 and 2, getLevelConfig(3) returns null. If two rows
     * share a level, the earlier one wins. It throws a NullPointerException if exps was never set,
     * or if a null element comes before a match.
     */
    public ExpBean getLevelConfig(int level) {
        for (ExpBean exp : exps) {
            if (exp.getLevel() == level) {
                return exp;
            }
        }

        return null;
    }

    public void setExps(List<ExpBean> exps) {
        this.exps = exps;
    }

    @Keep
    public static class ExpBean {
        /**
         * level : 1   等级	Integer
         * exp : 1000	经验值门槛	Long
         * intimacy : 100	兼容亲密度门槛	Long
         * title : 称号	等级称号	String
         * womanTitle : 女称号	女性等级称号	String
         */

        private long exp;
        /**
         * Intimacy threshold kept for compatibility, per the field table. It sits alongside exp
         * rather than replacing it.
         */
        private long intimacy;
        private int level;
        private String title;
        /**
         * Title shown for female users in place of title. It is null if absent, and nothing here
         * falls back to title.
         */
        private String womanTitle;

        public long getExp() {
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

        public String getWomanTitle() {
            return womanTitle;
        }

        public void setExp(long exp) {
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

        public void setWomanTitle(String womanTitle) {
            this.womanTitle = womanTitle;
        }
    }
}
