/*
 * Holds one certification id string, unchecked and null until set.
 */
package com.evdarex.datacenter.http.modules.base.user.certify.beans;

import androidx.annotation.Keep;

@Keep
public class IDBean {
    private String certifyId;
    /**
     * 认证id
     */
    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
