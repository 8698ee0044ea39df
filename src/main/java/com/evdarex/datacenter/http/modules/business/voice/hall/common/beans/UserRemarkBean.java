package com.evdarex.datacenter.http.modules.business.voice.hall.common.beans;

import androidx.annotation.Keep;

@Keep
public class UserRemarkBean {
    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

}
