/*
 * Wraps an array of RewardBean entries, each pairing a long coin amount with a UserInfoBean. This
 * nested RewardBean is a separate type from the one in RewardsBean even though the fields match,
 * so values must be copied field by field between them.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class TotalRewardsBean {

    private RewardBean[] rewards;

    public RewardBean[] getRewards() {
        return rewards;
    }

    public void setRewards(RewardBean[] rewards) {
        this.rewards = rewards;
    }

    @Keep
    public static class RewardBean {

        private long coin;
        private UserInfoBean user;

        public long getCoin() {
            return coin;
        }

        public UserInfoBean getUser() {
            return user;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public void setUser(UserInfoBean user) {
            this.user = user;
        }
    }
}
