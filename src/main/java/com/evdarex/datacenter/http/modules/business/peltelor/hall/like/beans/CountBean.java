package com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans;

import androidx.annotation.Keep;

@Keep
public class CountBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
