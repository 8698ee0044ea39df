package com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans;

import androidx.annotation.Keep;

@Keep
public class NewVisitorsBean {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
