package com.evdarex.datacenter.repository.beans;

import androidx.annotation.Keep;

@Keep
public class PelteLorGetResLikeStatusParamBean {
    private String url;
    private int type;
    private long userId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
