package com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans;

import androidx.annotation.Keep;

@Keep
public class RewardBean {
    private long id;
    private long num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

}
