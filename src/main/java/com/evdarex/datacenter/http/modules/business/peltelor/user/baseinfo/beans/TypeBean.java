/*
 * Holds a user type code for each user in a batch. TYPE_NORMAL and TYPE_ROBOT name the two codes
 * listed in the class comment.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans;

import androidx.annotation.Keep;

@Keep
public class TypeBean {
    /**
     * users : [{"userId":1234,"type":0}]	Array<User>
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
         * userId : 1234	Long
         * type : 0	Int	code_user_type
         * 名称	服务器中通信值	客户端中使用	描述
         * 普通用户	0	TYPE_NORMAL	普通用户
         * 机器人	1	TYPE_ROBOT	机器人
         */

        private int type;
        private long userId;

        /**
         * Compare getType() with these constants instead of raw 0 and 1. An unset type reads as 0,
         * the same as TYPE_NORMAL, so a missing value cannot be told apart from a normal user.
         */
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_ROBOT = 1;

        public int getType() {
            return type;
        }

        public long getUserId() {
            return userId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
