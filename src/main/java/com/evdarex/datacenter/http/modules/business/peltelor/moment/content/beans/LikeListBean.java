package com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class LikeListBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        private long id;
        private long userId;
        private long time;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

    }
}
