/*
 * Notification payload carrying a party, a coin amount and gift details. The outer class binds
 * BaseNotify to the nested data class, so the data accessors it inherits return this type.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.notify.base.PartyBaseInfo;

@Keep
public class PartyApplyAgreeNotify extends BaseNotify<PartyApplyAgreeNotify.PartyApplyAgreeData> {
    @Keep
    public static class PartyApplyAgreeData {
        private PartyBaseInfo party;
        /**
         * Stored as a double, so fractional amounts keep their fraction; it reads zero when never
         * set.
         */
        private double coin;
        private GiftBaseInfo gift;

        public PartyBaseInfo getParty()   {
            return party;
        }
        public void setParty(PartyBaseInfo party) {
            this.party = party;
        }
        public double getCoin()    {
            return coin;
        }
        public void setCoin(double coin)  {
            this.coin = coin;
        }
        public GiftBaseInfo getGift() {
            return gift;
        }
        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
        }
    }
}
