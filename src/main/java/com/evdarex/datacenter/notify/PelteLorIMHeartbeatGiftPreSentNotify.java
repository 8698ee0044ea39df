/*
 * Payload of a gift id and a count, bound to BaseNotify through nested Data. It has the same two
 * fields as the gift-sent payload, without its type.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * 提示即将送出心动
 */
@Keep
public class PelteLorIMHeartbeatGiftPreSentNotify extends BaseNotify<PelteLorIMHeartbeatGiftPreSentNotify.Data>
{
    @Keep
    public static class Data
    {
        private long giftId;
        /**
         * Both read zero when never set.
         */
        private int giftNum;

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
