/*
 * Holds a timer operation for BaseNotify: RoomTimerOperatedData keeps the operator, a type and a
 * boxed end time, all set and read directly.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 房间定时操作通知
 *
 */
@Keep
public class RoomTimerOperatedNotify extends BaseNotify<RoomTimerOperatedNotify.RoomTimerOperatedData> {

    @Keep
    public static class RoomTimerOperatedData {

        /**
         * An unset type is 0, which equals TYPE_OPEN.
         */
        public static final int TYPE_OPEN = 0;
        public static final int TYPE_CLOSE = 1;

        /**
         * 定时结束时间
         */
        private Long endTime;
        /**
         * 操作人
         */
        private TUser operator;
        /**
         * 类型
         */
        private int type;

        public Long getEndTime() {
            return endTime;
        }

        public TUser getOperator() {
            return operator;
        }

        public int getType() {
            return type;
        }

        /**
         * endTime is a boxed Long and can be null, unlike the primitive long in
         * RoomTimerTimeAddedData; unboxing a null value throws.
         */
        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
