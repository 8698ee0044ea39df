/*
 * Holds a single payout, a long that reads 0 until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans;

import androidx.annotation.Keep;

@Keep
public class PayoutBean {
    private long payout;

    public long getPayout() {
        return payout;
    }

    public void setPayout(long payout) {
        this.payout = payout;
    }
}
