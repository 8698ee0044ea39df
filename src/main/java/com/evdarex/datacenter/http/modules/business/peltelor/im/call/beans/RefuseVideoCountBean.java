package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class RefuseVideoCountBean {
    private int count;

    public int getCount() {
        return count;
    }
}
