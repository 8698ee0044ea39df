package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorPaySendBackNotify extends BaseNotify<PelteLorPaySendBackNotify.PelteLorPaySendBackData> {
    @Keep
    public static class PelteLorPaySendBackData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
