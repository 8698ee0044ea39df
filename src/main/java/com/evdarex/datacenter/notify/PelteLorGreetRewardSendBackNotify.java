package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorGreetRewardSendBackNotify extends BaseNotify<PelteLorGreetRewardSendBackNotify.PelteLorGreetRewardSendBackData> {
    @Keep
    public static class PelteLorGreetRewardSendBackData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
