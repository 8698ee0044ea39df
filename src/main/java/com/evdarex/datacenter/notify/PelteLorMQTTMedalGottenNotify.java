package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTMedalGottenNotify extends BaseNotify<PelteLorMQTTMedalGottenNotify.PelteLorMQTTMedalGottenData> {
    @Keep
    public static class PelteLorMQTTMedalGottenData {
        private long id;

        public long getId() {
            return id;
        }
    }
}
