/*
 * Wraps one RewardBean that carries four long totals keyed by period: today, yesterday, this week
 * and last week. The outer class holds only that reference.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.gift.beans;

import androidx.annotation.Keep;

@Keep
public class GiftStatBean {
    /**
     * Null until setReward runs, so getReward().getToday() on a fresh instance throws
     * NullPointerException.
     */
    private RewardBean reward;

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    @Keep
    public static class RewardBean {
        /**
         * Each period total is independent; nothing checks that thisWeek is at least today.
         */
        private long lastWeek;
        private long thisWeek;
        private long today;
        private long yesterday;

        public long getLastWeek() {
            return lastWeek;
        }

        public long getThisWeek() {
            return thisWeek;
        }

        public long getToday() {
            return today;
        }

        public long getYesterday() {
            return yesterday;
        }

        public void setLastWeek(long lastWeek) {
            this.lastWeek = lastWeek;
        }

        public void setThisWeek(long thisWeek) {
            this.thisWeek = thisWeek;
        }

        public void setToday(long today) {
            this.today = today;
        }

        public void setYesterday(long yesterday) {
            this.yesterday = yesterday;
        }
    }
}
