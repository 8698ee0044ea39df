package com.evdarex.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

@Keep
public class CoinNumBean {
    private long num;

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

}
