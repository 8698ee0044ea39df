package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMGreetingTextNotify extends BaseNotify<PelteLorIMGreetingTextNotify.PelteLorIMGreetingTextData> {
    @Keep
    public static class PelteLorIMGreetingTextData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
