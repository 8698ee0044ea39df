package com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InfoBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private long userId;
        private String url;
        private long duration;

        public long getUserId() {
            return userId;
        }

        public String getUrl() {
            return url;
        }

        public long getDuration() {
            return duration;
        }
    }
}
