package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMGreetingAudioNotify extends BaseNotify<PelteLorIMGreetingAudioNotify.PelteLorIMGreetingAudioData> {
    @Keep
    public static class PelteLorIMGreetingAudioData {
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
}
