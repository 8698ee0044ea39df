/*
 * Binds BaseNotify to a payload with a single long callId, which defaults to 0 when unset, and no
 * other data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallCountStartedNotify extends BaseNotify<PelteLorCallCountStartedNotify.PelteLorCallCountStartedData>{
    @Keep
    public static class PelteLorCallCountStartedData{
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
