/*
 * The payload is a single long call id, bound to BaseNotify through nested Data; it stays zero
 * until setCallId runs.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * 通话请求取消通知
 */
@Keep
public class PelteLorMQTTCallCanceledNotify extends BaseNotify<PelteLorMQTTCallCanceledNotify.Data>
{
    @Keep
    public static class Data
    {
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
