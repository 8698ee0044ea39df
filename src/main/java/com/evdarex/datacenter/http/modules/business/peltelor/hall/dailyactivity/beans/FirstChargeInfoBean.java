/*
 * Holds a first-charge reward state plus two optional numeric values, max and ratio, with plain
 * getters and setters, and @Keep preserves it through code shrinking.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans;

import androidx.annotation.Keep;

@Keep
public class FirstChargeInfoBean {
    /**
     * State defaults to 0, so a state that is never set reads as STATE_CAN_NOT_RECEIVE.
     */
    public static final int STATE_CAN_NOT_RECEIVE = 0;
    public static final int STATE_CAN_RECEIVE = 1;
    /**
     * Boxed Double, so it stays null when unset, and unboxing it into a double would then throw.
     */
    private Double max;
    private Double ratio;
    private int state;

    public Double getMax() {
        return max;
    }

    public Double getRatio() {
        return ratio;
    }

    public int getState() {
        return state;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public void setState(int state) {
        this.state = state;
    }
}
