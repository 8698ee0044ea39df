/*
 * Holds a seat score change for BaseNotify: a long amount and a user, both plain fields with no
 * validation.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RoomSeatScoreChangedNotify extends BaseNotify<RoomSeatScoreChangedNotify.RoomSeatScoreChangedData> {

    @Keep
    public static class RoomSeatScoreChangedData {

        /**
         * 送礼金额
         */
        private long amount;
        /**
         * 打赏人
         */
        private TUser user;

        public long getAmount() {
            return amount;
        }

        public TUser getUser() {
            return user;
        }

        /**
         * amount is a long, so totals beyond the int range fit; nothing rejects zero or negative
         * values.
         */
        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
