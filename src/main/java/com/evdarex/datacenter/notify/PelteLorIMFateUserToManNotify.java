package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMFateUserToManNotify extends BaseNotify<PelteLorIMFateUserToManNotify.PelteLorIMFateUserToManData> {
    @Keep
    public static class PelteLorIMFateUserToManData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
