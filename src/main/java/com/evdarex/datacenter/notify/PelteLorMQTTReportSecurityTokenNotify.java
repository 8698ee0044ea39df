package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTReportSecurityTokenNotify extends BaseNotify<PelteLorMQTTReportSecurityTokenNotify.Data> {
    @Keep
    public static class Data {
        private String bizId;

        public String getBizId() {
            return bizId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

    }
}
