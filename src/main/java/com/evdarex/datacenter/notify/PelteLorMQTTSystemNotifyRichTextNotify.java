package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTSystemNotifyRichTextNotify extends BaseNotify<PelteLorMQTTSystemNotifyRichTextNotify.PelteLorMQTTSystemDataRichTextData> {
    @Keep
    public static class PelteLorMQTTSystemDataRichTextData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
