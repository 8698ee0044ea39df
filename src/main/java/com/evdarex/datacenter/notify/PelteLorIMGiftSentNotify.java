/*
 * Gift-sent notification payload holding a gift id, a count and a type whose two values are named
 * by the nested constants.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMGiftSentNotify extends BaseNotify<PelteLorIMGiftSentNotify.Data>
{
    @Keep
    public static class Data
    {
        /**
         * Named values for the type field, matching its trailing note. The setter accepts any int,
         * so values other than these two are stored unchecked.
         */
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_HEARTBEAT = 1;

        private int type;  // 0-普通，1-心动
        private long giftId;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
