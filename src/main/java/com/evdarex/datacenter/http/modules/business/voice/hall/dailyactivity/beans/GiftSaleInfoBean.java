package com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans;

import androidx.annotation.Keep;

@Keep
public class GiftSaleInfoBean {
    private int state;
    private String url;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
