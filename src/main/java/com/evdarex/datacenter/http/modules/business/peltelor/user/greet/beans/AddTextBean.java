package com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans;

import androidx.annotation.Keep;

@Keep
public class AddTextBean {
    private long id;

    public long getId() {
        return id;
    }
}
