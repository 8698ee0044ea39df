/*
 * Carries a new hot value for a room, in a nested data class with a single long field that reads 0
 * until set.
 */
package com.evdarex.datacenter.notify;

@androidx.annotation.Keep
public class RoomHotChangedNotify extends BaseNotify<RoomHotChangedNotify.RoomHotChangedData>
{
    @androidx.annotation.Keep
    public static class RoomHotChangedData
    {
        private long hot;

        public long getHot() {
            return hot;
        }

        public void setHot(long hot) {
            this.hot = hot;
        }
    }
}
