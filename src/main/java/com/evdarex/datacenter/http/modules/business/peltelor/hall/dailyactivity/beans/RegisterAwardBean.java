package com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans;

import androidx.annotation.Keep;

@Keep
public class RegisterAwardBean {
    private RewardBean[] rewards;

    public RewardBean[] getRewards() {
        return rewards;
    }

    public void setRewards(RewardBean[] rewards) {
        this.rewards = rewards;
    }

    @Keep
    public static class RewardBean {
        private long id;
        private long num;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }

    }
}
