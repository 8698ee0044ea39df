/*
 * Wraps an array of level entries, where each entry pairs an int exp value and an int level with a
 * long withdraw amount. The setter stores the caller's array reference and the getter returns that
 * same reference, so changes made to the array's elements are seen by both sides.
 */
package com.evdarex.datacenter.http.modules.base.user.reputation.beans;

import androidx.annotation.Keep;

@Keep
public class ConfigBean {
    /**
     * Stays null until it is set, so getLevels returns null then and callers must check before
     * iterating.
     */
    private LevelBean[] levels;

    public LevelBean[] getLevels() {
        return levels;
    }

    public void setLevels(LevelBean[] levels) {
        this.levels = levels;
    }

    @Keep
    public static class LevelBean {
        private int exp;
        private int level;
        private long withdraw;

        public int getExp() {
            return exp;
        }

        public int getLevel() {
            return level;
        }

        public long getWithdraw() {
            return withdraw;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setWithdraw(long withdraw) {
            this.withdraw = withdraw;
        }
    }
}
