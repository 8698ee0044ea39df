package com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UsersBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private long id;
        private long userId;
        private long time;

        public long getId() {
            return id;
        }

        public long getUserId() {
            return userId;
        }

        public long getTime() {
            return time;
        }
    }
}
