/*
 * Holds a single wechat string, which stays null until setWechat is called.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans;

import androidx.annotation.Keep;

@Keep
public class PurchaseBean {
    private String wechat;

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
