package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorFateRewardSendBackNotify extends BaseNotify<PelteLorFateRewardSendBackNotify.PelteLorFateRewardSendBackData> {
    @Keep
    public static class PelteLorFateRewardSendBackData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
