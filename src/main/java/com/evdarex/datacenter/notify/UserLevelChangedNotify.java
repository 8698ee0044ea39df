package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class UserLevelChangedNotify extends BaseNotify<UserLevelChangedNotify.UserLevelChangedData> {
    @Keep
    public static class UserLevelChangedData {
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

    }
}
