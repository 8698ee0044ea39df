package com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IncomeDetailBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private long userId;
        private String amount;

        public long getUserId() {
            return userId;
        }

        public String getAmount() {
            return amount;
        }
    }
}
