package com.evdarex.datacenter.http.modules.business.voice.moment.content.beans;

import androidx.annotation.Keep;

@Keep
public class AudioBean {
    private String url;
    private long duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
