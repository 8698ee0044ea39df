/*
 * Binds BaseNotify to a one-field payload, a long callId; it has the same shape as the payload of
 * PelteLorCallConsumerNotEnoughMoneyNotify but is a distinct type.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallConsumerWillNotEnoughMoneyNotify extends BaseNotify<PelteLorCallConsumerWillNotEnoughMoneyNotify.PelteLorCallConsumerWillNotEnoughMoneyData>{
    @Keep
    public static class PelteLorCallConsumerWillNotEnoughMoneyData{
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
