package com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RewardRankListBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private String nickname;
        private String portrait;
        private double amount;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public double getAmount() {
            return amount;
        }
    }
}
