package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class RoomDismissedNotify extends BaseNotify<RoomDismissedNotify.RoomDismissedData> {
    @Keep
    public static class RoomDismissedData {
        private long userId;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }
}
