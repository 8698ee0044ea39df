package com.evdarex.datacenter.http.modules.base.user.tone.bean;

import androidx.annotation.Keep;

@Keep
public class ListBean {
    private ToneBean[] tones;

    public ToneBean[] getTones() {
        return tones;
    }

    public void setTones(ToneBean[] tones) {
        this.tones = tones;
    }

    @Keep
    public static class ToneBean {
        private long id;
        private String name;
        private long duration;
        private String url;
        private Boolean isInUse;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Boolean getIsInUse() {
            return isInUse;
        }

        public void setIsInUse(Boolean isInUse) {
            this.isInUse = isInUse;
        }

    }
}
