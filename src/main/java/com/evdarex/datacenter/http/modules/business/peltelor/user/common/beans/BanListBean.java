/*
 * Holds a list of banned users, each with a user id, nickname, ban reason and ban time. The JSON
 * sample also shows a forever flag and other keys that have no field here, so this class does not
 * keep those values.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans;

import androidx.annotation.Keep;

@Keep
public class BanListBean {
    /**
     * <p>
     * {
     * "users": [{"userId": 1234,
     * "nickname": "邻家女孩",
     * "reason": "str str",
     * "xxx" : "xxx",
     * "banTime" : 1533660732,
     * "forever":false
     * }]
     */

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
         * Ban time as a long. The sample value has ten digits, the scale of a count of seconds,
         * and an absent value reads as 0.
         */
        private long banTime;
        private String nickname;
        private String reason;
        private long userId;

        public long getBanTime() {
            return banTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReason() {
            return reason;
        }

        public long getUserId() {
            return userId;
        }

        public void setBanTime(long banTime) {
            this.banTime = banTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
