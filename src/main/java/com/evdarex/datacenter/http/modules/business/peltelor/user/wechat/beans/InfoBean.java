/*
 * Holds a current wechat string, a separate auditWechat string and a price.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private String auditWechat;
    /**
     * price is a boxed Long, so it is null when unset, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long price;
    private String wechat;

    public String getAuditWechat() {
        return auditWechat;
    }

    public Long getPrice() {
        return price;
    }

    public String getWechat() {
        return wechat;
    }

    public void setAuditWechat(String auditWechat) {
        this.auditWechat = auditWechat;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
