package com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans;

import androidx.annotation.Keep;

@Keep
public class LoginByPhoneBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
