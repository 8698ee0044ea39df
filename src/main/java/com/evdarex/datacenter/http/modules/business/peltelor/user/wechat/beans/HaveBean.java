package com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans;

import androidx.annotation.Keep;

@Keep
public class HaveBean {
    private boolean have;

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

}
