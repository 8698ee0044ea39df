package com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NewVisitorsBean {
    private int num;
    private List<Long> users;

    public List<Long> getUsers() {
        return users;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
