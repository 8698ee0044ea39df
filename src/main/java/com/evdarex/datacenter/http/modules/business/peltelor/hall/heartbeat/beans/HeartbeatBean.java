/*
 * Carries a single gift id as a long, which reads 0 until setGiftId is called.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans;

import androidx.annotation.Keep;

@Keep
public class HeartbeatBean {
    private long giftId;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }
}
