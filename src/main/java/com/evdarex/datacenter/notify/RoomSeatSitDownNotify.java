/*
 * Describes a user taking a seat. RoomSeatSitDownData collects the seat index, the user, the
 * user's dresses and seat dresses, a score, an optional gift id and two mic flags, and is handed
 * to BaseNotify as its data type. Every accessor only stores or returns a field, with no copying
 * and no checks.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.DressBaseInfo;
import com.evdarex.datacenter.notify.base.SeatDressBaseInfo;

/**
 * 用户进入座位通知
 *
 */
@Keep
public class RoomSeatSitDownNotify extends BaseNotify<RoomSeatSitDownNotify.RoomSeatSitDownData> {

    @Keep
    public static class RoomSeatSitDownData {
        private int seat;
        private TUser user;
        private DressBaseInfo[] dresses;
        private long score;
        private SeatDressBaseInfo[] seatDresses;
        /**
         * giftId is a boxed Long, so unlike the primitive fields it can be null when absent.
         * Unboxing a null value into a long throws a NullPointerException.
         */
        private Long giftId;
        /**
         * Both boolean flags are false until they are set.
         */
        private boolean isMicBan;
        private boolean isMicOff;

        public DressBaseInfo[] getDresses() {
            return dresses;
        }

        public Long getGiftId() {
            return giftId;
        }

        /**
         * The accessors are named getIsMicBan and setIsMicBan rather than isMicBan, which keeps
         * the field's is prefix in the accessor name.
         */
        public boolean getIsMicBan() {
            return isMicBan;
        }

        public boolean getIsMicOff() {
            return isMicOff;
        }

        public long getScore() {
            return score;
        }

        public int getSeat() {
            return seat;
        }

        public SeatDressBaseInfo[] getSeatDresses() {
            return seatDresses;
        }

        public TUser getUser() {
            return user;
        }

        public void setDresses(DressBaseInfo[] dresses) {
            this.dresses = dresses;
        }

        public void setGiftId(Long giftId) {
            this.giftId = giftId;
        }

        public void setIsMicBan(boolean isMicBan) {
            this.isMicBan = isMicBan;
        }

        public void setIsMicOff(boolean isMicOff) {
            this.isMicOff = isMicOff;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public void setSeatDresses(SeatDressBaseInfo[] seatDresses) {
            this.seatDresses = seatDresses;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
