/*
 * Holds whether each user in a batch is banned, as pairs of user id and banned flag. The sample's
 * forever key has no field in this class.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans;

import androidx.annotation.Keep;

@Keep
public class BanStateBean {
    /**
     * users	Array	用户列表	User
     * userId	Long	用户id
     * banned	Boolean	是否封禁
     */

//    {
//        "users": [{"userId": 1234, "banned": true, "xxx" : "xxx", "forever":false}]
//    }
    private UserBean[] users;

    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        private boolean banned;
        private long userId;

        /**
         * Named getBanned rather than isBanned. A missing banned value reads as false because the
         * field is a primitive boolean.
         */
        public boolean getBanned() {
            return banned;
        }

        public long getUserId() {
            return userId;
        }

        public void setBanned(boolean banned) {
            this.banned = banned;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
