package com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WealthBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private long userId;
        private long exp;

        public long getUserId() {
            return userId;
        }

        public long getExp() {
            return exp;
        }
    }
}
