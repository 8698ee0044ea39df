/*
 * Binds BaseNotify to a payload of a long callId and a TUser; callId defaults to 0 and user stays
 * null until setUser runs, and no check links the two.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorCallRefusedNotify extends BaseNotify<PelteLorCallRefusedNotify.PelteLorCallRefusedData>{
    @Keep
    public static class PelteLorCallRefusedData{
        private long callId;
        private TUser user;

        public long getCallId() {
            return callId;
        }

        public TUser getUser() {
            return user;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
