package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

@Keep
public class ApplyUnhandledNumBean {
    private int num;

    public int getNum() {
        return num;
    }
}
