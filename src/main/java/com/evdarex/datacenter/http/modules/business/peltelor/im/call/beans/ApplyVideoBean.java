/*
 * Carries only a long callId, which defaults to 0 when unset.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class ApplyVideoBean {
    private long callId;

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }
}
