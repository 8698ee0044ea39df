/*
 * Carries a seat lock or unlock event as plain fields in RoomSeatLockOperatedData, which is typed
 * into BaseNotify through its generic parameter. Setters store values unchecked and getters return
 * them unchanged.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RoomSeatLockOperatedNotify extends BaseNotify<RoomSeatLockOperatedNotify.RoomSeatLockOperatedData> {

    @Keep
    public static class RoomSeatLockOperatedData {
        /**
         * Nothing limits type to these two values, and an unset type is 0, so it matches
         * TYPE_LOCK.
         */
        public static final int TYPE_LOCK = 0;
        public static final int TYPE_UNLOCK = 1;

        /**
         * 操作人
         */
        private TUser operator;
        /**
         * 座位
         */
        private int seat;
        /**
         * 状态
         */
        private int type;

        public TUser getOperator() {
            return operator;
        }

        public int getSeat() {
            return seat;
        }

        public int getType() {
            return type;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
