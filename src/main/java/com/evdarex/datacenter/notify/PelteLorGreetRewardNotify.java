package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorGreetRewardNotify extends BaseNotify<PelteLorGreetRewardNotify.PelteLorGreetRewardData> {
    @Keep
    public static class PelteLorGreetRewardData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
