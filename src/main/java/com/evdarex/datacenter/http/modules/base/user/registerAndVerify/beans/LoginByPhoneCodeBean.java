/*
 * Holds a login result made of a register flag and a token string, read and written through plain
 * getters and setters. @Keep stops code shrinking from removing or renaming the class or its
 * members.
 */
package com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans;

import androidx.annotation.Keep;

@Keep
public class LoginByPhoneCodeBean {
    /**
     * Boxed Boolean, so it stays null until it is set, unlike a primitive that would default to
     * false.
     */
    private Boolean isRegister;
    private String token;

    public Boolean getRegister() {
        return isRegister;
    }

    public String getToken() {
        return token;
    }

    public void setRegister(Boolean register) {
        isRegister = register;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
