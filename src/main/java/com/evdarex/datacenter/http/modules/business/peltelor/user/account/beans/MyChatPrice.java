package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;

@Keep
public class MyChatPrice {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
