/*
 * Wraps a seat mic-ban event in BaseNotify. RoomSeatMicBanOperatedData holds the operator, the
 * affected user and the type as mutable fields with no checks.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RoomSeatMicBanOperatedNotify extends BaseNotify<RoomSeatMicBanOperatedNotify.RoomSeatMicBanOperatedData> {

    @Keep
    public static class RoomSeatMicBanOperatedData {
        /**
         * Here 0 is the cancel value, so a type left unset reads as TYPE_BAN_CANCEL rather than
         * TYPE_BAN. The order is the reverse of RoomSeatLockOperatedData, where 0 is TYPE_LOCK.
         */
        public static final int TYPE_BAN_CANCEL = 0;
        public static final int TYPE_BAN = 1;

        /**
         * 操作人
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
