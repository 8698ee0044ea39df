/*
 * Describes an operation applied to all mics of a room: the operator who did it and whether the
 * mics were opened or closed, held in a nested data class for BaseNotify.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomAllMicOperatedNotify extends BaseNotify<RoomAllMicOperatedNotify.RoomAllMicOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomAllMicOperatedData
    {
        public static final int TYPE_OPEN = 0;
        public static final int TYPE_CLOSE = 1;

        private TUser operator;
        /**
         * The constants give 0 and 1, but setType stores any int unchecked, and an unset field
         * reads 0, the same as TYPE_OPEN.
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
