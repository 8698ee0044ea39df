/*
 * Carries only a long call id in nested Data, typed onto BaseNotify. It has the same shape as the
 * call-canceled payload and stays zero until set.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * 呼叫超时未接听通知
 */
@Keep
public class PelteLorMQTTCallTimeoutNotify extends BaseNotify<PelteLorMQTTCallTimeoutNotify.Data>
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
