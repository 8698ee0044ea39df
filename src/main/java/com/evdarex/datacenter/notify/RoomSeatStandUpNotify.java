/*
 * Holds a stand-up event for BaseNotify: RoomSeatStandUpData keeps only the seat index and the
 * user, stored and returned without checks.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 用户离开座位通知
 *
 */
@Keep
public class RoomSeatStandUpNotify extends BaseNotify<RoomSeatStandUpNotify.RoomSeatStandUpData> {

    @Keep
    public static class RoomSeatStandUpData {
        /**
         * An unset seat reads as 0, so a missing value looks the same as seat 0.
         */
        private int seat;
        private TUser user;

        public int getSeat() {
            return seat;
        }

        public TUser getUser() {
            return user;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
