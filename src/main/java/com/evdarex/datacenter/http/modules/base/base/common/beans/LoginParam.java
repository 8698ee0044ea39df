/*
 * Holds a phone and an openId, both null until set. Serializable, so it can travel through Java
 * serialization such as Intent or Bundle extras.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LoginParam implements Serializable {

    private String phone;
    private String openId;


    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
