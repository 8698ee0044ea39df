package com.evdarex.centralhub.services.config.beans;

import androidx.annotation.Keep;

@Keep
public class ServerConfigBean {
    private DataBean data;
    private AndroidBean android;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

}
