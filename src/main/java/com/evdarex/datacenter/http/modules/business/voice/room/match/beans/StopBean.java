/*
 * Holds three long totals: duration, income and payout. None is computed here, and each is 0 until
 * set.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.match.beans;

import androidx.annotation.Keep;

@Keep
public class StopBean {
    private long duration;
    private long income;
    /**
     * Income minus payout gives a net figure, so 500 and 200 give 300. That is not computed here.
     */
    private long payout;

    public long getDuration() {
        return duration;
    }

    public long getIncome() {
        return income;
    }

    public long getPayout() {
        return payout;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public void setPayout(long payout) {
        this.payout = payout;
    }
}
