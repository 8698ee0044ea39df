/*
 * Carries a timer time addition for BaseNotify: RoomTimerTimeAddedData stores the operator and an
 * end time with plain accessors.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RoomTimerTimeAddedNotify extends BaseNotify<RoomTimerTimeAddedNotify.RoomTimerTimeAddedData> {

    @Keep
    public static class RoomTimerTimeAddedData {

        /**
         * endTime is a primitive long here, so it is 0 when unset and is never null.
         */
        private long endTime;
        private TUser operator;

        public long getEndTime() {
            return endTime;
        }

        public TUser getOperator() {
            return operator;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }
    }
}
