/*
 * Task-reward notification whose payload carries a reward amount, a coin id and two completion
 * flags, typed onto BaseNotify through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMTaskRewardNotify extends BaseNotify<PelteLorIMTaskRewardNotify.PelteLorIMTaskRewardData>
{
    @Keep
    public static class PelteLorIMTaskRewardData
    {
        /**
         * The reward is a long, so only whole amounts fit. The coinId is kept apart from it as an
         * int, and both read zero when never set.
         */
        private long reward;
        private int coinId;

        /**
         * Both flags start false. They are read through is-prefixed getters and written through
         * setters that drop the prefix.
         */
        private boolean isRealPersonTaskCompleted;
        private boolean isNoviceTaskCompleted;

        public long getReward() {
            return reward;
        }

        public void setReward(long reward) {
            this.reward = reward;
        }

        public int getCoinId() {
            return coinId;
        }

        public void setCoinId(int coinId) {
            this.coinId = coinId;
        }

        public boolean isRealPersonTaskCompleted() {
            return isRealPersonTaskCompleted;
        }

        public void setRealPersonTaskCompleted(boolean realPersonTaskCompleted) {
            isRealPersonTaskCompleted = realPersonTaskCompleted;
        }

        public boolean isNoviceTaskCompleted() {
            return isNoviceTaskCompleted;
        }

        public void setNoviceTaskCompleted(boolean noviceTaskCompleted) {
            isNoviceTaskCompleted = noviceTaskCompleted;
        }
    }
}
