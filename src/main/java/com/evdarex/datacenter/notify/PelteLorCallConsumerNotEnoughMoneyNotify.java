/*
 * Binds BaseNotify to a payload holding only a call id, a primitive long that reads as 0 if it was
 * never set.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallConsumerNotEnoughMoneyNotify extends BaseNotify<PelteLorCallConsumerNotEnoughMoneyNotify.PelteLorCallConsumerNotEnoughMoneyData>{
    @Keep
    public static class PelteLorCallConsumerNotEnoughMoneyData{
        private long callId;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }
    }
}
