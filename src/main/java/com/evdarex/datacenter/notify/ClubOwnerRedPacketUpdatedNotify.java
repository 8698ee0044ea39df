/*
 * Defines the notification for an updated club owner red packet; its nested payload, bound to
 * BaseNotify, carries an amount, a gift's base info, the operator and a time value.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;

@Keep
public class ClubOwnerRedPacketUpdatedNotify extends BaseNotify<ClubOwnerRedPacketUpdatedNotify.ClubOwnerRedPacketUpdatedData> {
    @Keep
    public static class ClubOwnerRedPacketUpdatedData {
        /**
         * An int, so it holds values up to 2147483647, and nothing here checks for negative
         * amounts.
         */
        private int amount;
        private GiftBaseInfo gift;
        private TUser operator;
        /**
         * A long with no unit fixed in this class; it is 0 until set.
         */
        private long time;

        public ClubOwnerRedPacketUpdatedData() {
        }

        public int getAmount() {
            return amount;
        }

        public GiftBaseInfo getGift() {
            return gift;
        }

        public TUser getOperator() {
            return operator;
        }

        public long getTime() {
            return time;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    public ClubOwnerRedPacketUpdatedNotify() {
    }
}
