/*
 * Carries one string, certifyId, through a plain getter and setter; it stays null until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.realpersoncertify.beans;

import androidx.annotation.Keep;

@Keep
public class IdBean {
    private String certifyId;

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
