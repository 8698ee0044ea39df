/*
 * Reports an operator setting or clearing a room password. The nested data class holds only the
 * operator and an action code, not the password itself.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomPasswordOperatedNotify extends BaseNotify<RoomPasswordOperatedNotify.RoomPasswordOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomPasswordOperatedData
    {
        public static final int TYPE_SET = 0;
        public static final int TYPE_CLEAR = 1;

        private TUser operator;
        /**
         * A type of 0 is TYPE_SET, which is also what an unset field reads; setType takes any int.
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
