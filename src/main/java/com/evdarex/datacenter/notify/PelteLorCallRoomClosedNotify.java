/*
 * Binds BaseNotify to a payload whose sole field is a long callId; an unset id reads as 0.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallRoomClosedNotify extends BaseNotify<PelteLorCallRoomClosedNotify.PelteLorCallRoomClosedData> {
    @Keep
    public static class PelteLorCallRoomClosedData{
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
