/*
 * Holds a role change for BaseNotify: RoomUserRoleChangedData keeps the operator, the user and an
 * int type, set and read without checks.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RoomUserRoleChangedNotify extends BaseNotify<RoomUserRoleChangedNotify.RoomUserRoleChangedData> {

    @Keep
    public static class RoomUserRoleChangedData {

        /**
         * 操作者
         */
        private TUser operator;
        /**
         * 类型
         */
        private int type;
        /**
         * 用户
         */
        private TUser user;

        public TUser getOperator() {
            return operator;
        }

        /**
         * No named values are declared for type here, unlike the ban and lock payloads, so this
         * class does not fix its meaning; unset, it is 0.
         */
        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
