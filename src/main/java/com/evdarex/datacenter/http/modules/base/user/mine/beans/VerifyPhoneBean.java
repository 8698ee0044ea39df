package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

@Keep
public class VerifyPhoneBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
