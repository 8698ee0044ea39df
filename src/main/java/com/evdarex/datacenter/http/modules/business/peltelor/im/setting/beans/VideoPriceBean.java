package com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans;

import androidx.annotation.Keep;

@Keep
public class VideoPriceBean {
    private long price;
    private long min;
    private long max;

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

}
