/*
 * Binds BaseNotify to the richest call payload here: the call id, an end time, from and type
 * codes, a distance, the user, an extension bean and a separate boxed user id.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.ExtendBean;

@Keep
public class PelteLorCallOrderReceivedNotify extends BaseNotify<PelteLorCallOrderReceivedNotify.PelteLorCallOrderReceivedData>{
    @Keep
    public static class PelteLorCallOrderReceivedData{
        private long callId;
        /**
         * Boxed Double, so it is null when absent; unboxing it into a double without a check
         * throws NullPointerException.
         */
        private Double distance;
        private long endTime;
        /**
         * from and type are plain int codes, no constants for them are defined in this class, and
         * any int is stored.
         */
        private int from;
        private int type;
        private TUser user;
        private ExtendBean.UserBean.UserExtendBean userExtend;
        /**
         * Boxed Long held beside the TUser, so it can be null apart from user; this class does not
         * keep the two in sync.
         */
        private Long userId;

        public long getCallId() {
            return callId;
        }

        public Double getDistance() {
            return distance;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getFrom() {
            return from;
        }

        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        public ExtendBean.UserBean.UserExtendBean getUserExtend() {
            return userExtend;
        }

        public Long getUserId() {
            return userId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setUserExtend(ExtendBean.UserBean.UserExtendBean userExtend) {
            this.userExtend = userExtend;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }
}
