/*
 * Recommendation notification payload of a notify id, a user and an end time, bound to BaseNotify
 * through nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 推荐发起通知
 */
@Keep
public class PelteLorMQTTRecommendVideoCallNotify extends BaseNotify<PelteLorMQTTRecommendVideoCallNotify.Data>
{
    @Keep
    public static class Data
    {
        /**
         * Identified by notifyId, not callId as in the call-order payload, and it has no countdown
         * field; all numeric fields read zero when never set.
         */
        private long notifyId;
        private TUser user;
        private long endTime;

        public long getNotifyId() {
            return notifyId;
        }

        public void setNotifyId(long notifyId) {
            this.notifyId = notifyId;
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
    }
}
