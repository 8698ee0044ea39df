/*
 * Holds an array of users, each paired with a distance value; @Keep stops code shrinking from
 * removing or renaming these holder classes.
 */
package com.evdarex.datacenter.http.modules.base.user.common.beans;

import androidx.annotation.Keep;

/**
 * @Describe 距离bean
 */
@Keep
public class DistanceBean {
    private UserBean[] users;

    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        /**
         * Boxed, so it may be null when unset, unlike userId, which defaults to 0.
         */
        private Double distance;
        private long userId;

        public Double getDistance() {
            return distance;
        }

        public long getUserId() {
            return userId;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
