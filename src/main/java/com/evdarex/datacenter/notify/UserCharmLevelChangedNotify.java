package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class UserCharmLevelChangedNotify extends BaseNotify<UserCharmLevelChangedNotify.UserCharmLevelChangedData> {
    @Keep
    public static class UserCharmLevelChangedData {
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

    }
}
