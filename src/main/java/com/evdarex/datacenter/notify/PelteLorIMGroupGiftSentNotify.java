/*
 * Group gift-sent notification payload holding a receiver as a long id rather than a user object,
 * a gift id and a count, typed onto BaseNotify through nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMGroupGiftSentNotify extends BaseNotify<PelteLorIMGroupGiftSentNotify.Data>
{
    @Keep
    public static class Data
    {
        private long receiver;
        private long giftId;
        /**
         * An int count that reads zero when never set.
         */
        private int giftNum;

        public long getReceiver() {
            return receiver;
        }

        public void setReceiver(long receiver) {
            this.receiver = receiver;
        }

        public long getGiftId() {
            return giftId;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }
    }
}
