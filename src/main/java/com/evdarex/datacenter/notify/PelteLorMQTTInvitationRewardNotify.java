package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTInvitationRewardNotify extends BaseNotify<PelteLorMQTTInvitationRewardNotify.PelteLorMQTTInvitationRewardData> {
    @Keep
    public static class PelteLorMQTTInvitationRewardData {
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
