/*
 * Flat holder for a token expiry message with an int expireTime and a String type; unlike most
 * payloads in this package, it does not extend BaseNotify.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * token过期通知
 */
@Keep
public class SYSTokenExpireNotify {

    private int expireTime;
    private String type;

    public int getExpireTime() {
        return expireTime;
    }

    public String getType() {
        return type;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
