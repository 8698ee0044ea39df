/*
 * Pairs BaseNotify with RoomSeatMicOperatedData, a two-field holder whose getters and setters pass
 * values through unchanged.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 座位声音状态改变通知
 */
@Keep
public class RoomSeatMicOperatedNotify extends BaseNotify<RoomSeatMicOperatedNotify.RoomSeatMicOperatedData> {

    @Keep
    public static class RoomSeatMicOperatedData {
        /**
         * type is a plain int, so any value can be stored; left unset it is 0, which equals
         * TYPE_OPEN.
         */
        public static final int TYPE_OPEN = 0;
        public static final int TYPE_CLOSE = 1;

        /**
         * 状态
         */
        private int type;
        /**
         * 座位用户
         */
        private TUser user;

        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
