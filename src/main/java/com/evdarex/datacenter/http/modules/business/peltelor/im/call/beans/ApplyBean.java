/*
 * Carries one long callId, which reads 0 until setCallId is called.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class ApplyBean {
    private long callId;

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }
}
