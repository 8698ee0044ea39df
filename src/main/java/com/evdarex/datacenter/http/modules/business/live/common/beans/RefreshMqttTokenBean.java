/*
 * Carries a token string, its type and a long expireTime through plain accessors. The same three
 * fields, with the same types, appear in DetailBean.MqttInfoBean.TopicInfoBean, so their values
 * can be copied across one to one.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class RefreshMqttTokenBean {
    private long expireTime;
    private String token;
    private String type;

    public long getExpireTime() {
        return expireTime;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
