package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTLevelChangedNotify extends BaseNotify<PelteLorMQTTLevelChangedNotify.PelteLorMQTTLevelChangedData> {
    @Keep
    public static class PelteLorMQTTLevelChangedData {
        private int level;
        private int charmLevel;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

    }
}
