/*
 * Wraps an array of UserBean entries, each pairing a long user id with an imId string and an int
 * status code. The accessors store and return values as given, and @Keep keeps the names through
 * shrinking.
 */
package com.evdarex.datacenter.http.modules.business.im.iminfo.beans;

import androidx.annotation.Keep;

@Keep
public class UserIdsBean {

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
         * A code that is never set keeps the int default of 0, which matches CODE_SUCCESS; only 1
         * is named here as not found.
         */
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_NOT_FOUND = 1;

        private int code;
        private String imId;
        private long userId;

        public int getCode() {
            return code;
        }

        public String getImId() {
            return imId;
        }

        public long getUserId() {
            return userId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
