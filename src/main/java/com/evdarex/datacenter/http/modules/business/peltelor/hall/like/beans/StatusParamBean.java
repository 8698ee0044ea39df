package com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans;

import androidx.annotation.Keep;

@Keep
public class StatusParamBean {
    private int id;
    private long userId;
    private int type;
    private String url;

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
