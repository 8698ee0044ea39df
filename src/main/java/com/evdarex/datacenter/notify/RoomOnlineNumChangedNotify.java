package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class RoomOnlineNumChangedNotify extends BaseNotify<RoomOnlineNumChangedNotify.RoomOnlineNumChangedData> {
    @Keep
    public static class RoomOnlineNumChangedData {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }
}
