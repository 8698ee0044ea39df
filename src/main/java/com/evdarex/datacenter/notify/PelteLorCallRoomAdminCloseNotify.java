/*
 * Binds BaseNotify to a payload with one long field, callId, which defaults to 0 and is stored
 * without checks.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallRoomAdminCloseNotify extends BaseNotify<PelteLorCallRoomAdminCloseNotify.PelteLorCallRoomAdminCloseData>{
    @Keep
    public static class PelteLorCallRoomAdminCloseData{
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
