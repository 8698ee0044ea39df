package com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IntimacyBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private long userId1;
        private long userId2;
        private double intimacy;

        public long getUserId1() {
            return userId1;
        }

        public long getUserId2() {
            return userId2;
        }

        public double getIntimacy() {
            return intimacy;
        }
    }
}
