package com.evdarex.datacenter.http.modules.base.user.certify.beans;

import androidx.annotation.Keep;

@Keep
public class CertifyStateBean {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
