package com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans;

import androidx.annotation.Keep;

@Keep
public class IsTokenValidBean {
    private Boolean valid;

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

}
