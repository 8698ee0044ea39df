package com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
