package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMHeartbeatNotify extends BaseNotify<PelteLorIMHeartbeatNotify.PelteLorIMHeartbeatData> {
    @Keep
    public static class PelteLorIMHeartbeatData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
