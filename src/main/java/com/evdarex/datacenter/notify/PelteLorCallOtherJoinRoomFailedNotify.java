/*
 * Binds BaseNotify to a single-field payload whose only value is a long callId, which defaults to
 * 0 when unset.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallOtherJoinRoomFailedNotify extends BaseNotify<PelteLorCallOtherJoinRoomFailedNotify.PelteLorCallOtherJoinRoomFailedData>{
    @Keep
    public static class PelteLorCallOtherJoinRoomFailedData{
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
