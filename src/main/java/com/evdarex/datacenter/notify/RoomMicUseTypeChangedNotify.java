/*
 * Reports a change of mic use type together with the operator who made it. The type is a bare int
 * with no constants declared here; it reads 0 until set and accepts any value.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomMicUseTypeChangedNotify extends BaseNotify<RoomMicUseTypeChangedNotify.RoomMicUseTypeChangedData>
{
    @androidx.annotation.Keep
    public static class RoomMicUseTypeChangedData
    {
        /**
         * 号麦类型
         */
        private int type;
        private TUser operator;

        public TUser getOperator()
        {
            return operator;
        }

        public int getType()
        {
            return type;
        }

        public void setOperator(TUser operator)
        {
            this.operator = operator;
        }

        public void setType(int type)
        {
            this.type = type;
        }
    }
}
