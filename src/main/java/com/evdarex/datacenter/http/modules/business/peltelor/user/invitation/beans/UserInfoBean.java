/*
 * Holds a String code and a boxed needBind flag, both null until set, so callers must check
 * needBind for null before unboxing.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans;

import androidx.annotation.Keep;

@Keep
public class UserInfoBean {
    private String code;
    private Boolean needBind;

    public String getCode() {
        return code;
    }

    public Boolean getNeedBind() {
        return needBind;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNeedBind(Boolean needBind) {
        this.needBind = needBind;
    }
}
