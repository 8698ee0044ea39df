/*
 * Recommended call-order notification payload holding a call id, the recommended user, an end time
 * and a countdown, typed onto BaseNotify through nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 收到推荐订单通知
 */
@Keep
public class PelteLorMQTTRecommendCallOrderReceivedNotify extends BaseNotify<PelteLorMQTTRecommendCallOrderReceivedNotify.Data>
{
    @Keep
    public static class Data
    {
        private long callId;
        private TUser user;
        /**
         * The end time and countdown are both longs with no unit fixed here. The code does not
         * derive one from the other, so each must be set separately.
         */
        private long endTime;
        private long countdown;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public TUser getUser() {
            return user;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }
    }
}
