/*
 * Carries a gift-sending event aimed at one person. The notify class binds BaseNotify to the
 * nested data holder, which exposes its fields through plain getters and setters with no checks.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;

/**
 * Keep stops code shrinking from removing or renaming this class, so its name and members stay as
 * written.
 */
@androidx.annotation.Keep
public class PersonalSendGiftNotify extends BaseNotify<PersonalSendGiftNotify.PersonalSendGiftData>
{
    @androidx.annotation.Keep
    public static class PersonalSendGiftData
    {
        /**
         * amount is a plain int, so it reads 0 until set, and the setter accepts any value,
         * negative ones included.
         */
        private int amount;
        private GiftBaseInfo gift;
        private TUser sender;
        /**
         * srcGift is a second GiftBaseInfo, stored apart from gift; nothing here links the two or
         * requires either to be set.
         */
        private GiftBaseInfo srcGift;

        public int getAmount() {
            return amount;
        }

        public GiftBaseInfo getGift() {
            return gift;
        }

        public TUser getSender() {
            return sender;
        }

        public GiftBaseInfo getSrcGift() {
            return srcGift;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }

        public void setSrcGift(GiftBaseInfo srcGift) {
            this.srcGift = srcGift;
        }
    }
}
