/*
 * Reports an operator opening, closing or resetting a room counter. The nested data class holds
 * the operator and one of three action codes.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomCounterOperatedNotify extends BaseNotify<RoomCounterOperatedNotify.RoomCounterOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomCounterOperatedData
    {
        public static final int TYPE_OPEN = 0;
        public static final int TYPE_CLOSE = 1;
        public static final int TYPE_RESET = 2;

        private TUser operator;
        /**
         * Until it is set, type reads 0, the same as TYPE_OPEN; TYPE_RESET is 2, and setType
         * stores any int.
         */
        private int type;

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
