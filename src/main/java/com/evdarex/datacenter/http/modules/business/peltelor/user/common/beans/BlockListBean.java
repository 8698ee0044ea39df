/*
 * Holds the block list as an array of users, each with a user id, a nickname and an avatar string.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans;

import androidx.annotation.Keep;

@Keep
public class BlockListBean {
    /**
     * "users": [{"userId": 1234,
     * "nickname": "邻家女孩",
     * "avatar" : "xxx"
     * }]
     * users	Array<User>
     */


    private UserBean[] users;

    /**
     * Returns the stored array, which is null if it was never set, so callers iterating it need a
     * null check.
     */
    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {

        /**
         * Kept as a plain string. Nothing in this class checks or loads it.
         */
        private String avatar;
        private String nickname;
        private long userId;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * A primitive long, so a missing id reads as 0.
         */
        public long getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
