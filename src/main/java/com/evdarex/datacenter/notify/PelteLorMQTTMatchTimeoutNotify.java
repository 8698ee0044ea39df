package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTMatchTimeoutNotify extends BaseNotify<PelteLorMQTTMatchTimeoutNotify.PelteLorMQTTMatchTimeoutData> {
    @Keep
    public static class PelteLorMQTTMatchTimeoutData {
        private long matchId;

        public long getMatchId() {
            return matchId;
        }

        public void setMatchId(long matchId) {
            this.matchId = matchId;
        }

    }
}
