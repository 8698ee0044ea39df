package com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class AudiosBean {
    private List<AudioBean> audios;

    public List<AudioBean> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioBean> audios) {
        this.audios = audios;
    }

    @Keep
    public static class AudioBean {
        private long id;
        private String url;
        private long duration;
        private int state;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }
}
