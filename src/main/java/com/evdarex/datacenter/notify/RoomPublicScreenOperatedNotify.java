/*
 * Reports an operator opening or closing the room's public screen, with the operator and action
 * code held in a nested data class for BaseNotify.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomPublicScreenOperatedNotify extends BaseNotify<RoomPublicScreenOperatedNotify.RoomPublicScreenOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomPublicScreenOperatedData
    {
        public static final int TYPE_OPEN = 0;
        public static final int TYPE_CLOSE = 1;

        private TUser operator;
        /**
         * Before setType is called the field is 0, equal to TYPE_OPEN; no range check limits it to
         * 0 or 1.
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
