/*
 * Reports an operator setting or cancelling the boss on a room seat. The nested data class holds
 * the operator, the action code and the seat number.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomSeatBossOperatedNotify extends BaseNotify<RoomSeatBossOperatedNotify.RoomSeatBossOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomSeatBossOperatedData
    {
        public static final int TYPE_SET = 0;
        public static final int TYPE_CANCEL = 1;

        private TUser operator;
        /**
         * An unset type reads 0, which is TYPE_SET.
         */
        private int type;
        /**
         * seat is a plain int with no range check; it reads 0 until set, so an unset seat and a
         * seat of 0 look the same.
         */
        private int seat;

        public TUser getOperator()
        {
            return operator;
        }

        public int getSeat()
        {
            return seat;
        }

        public int getType()
        {
            return type;
        }

        public void setOperator(TUser operator)
        {
            this.operator = operator;
        }

        public void setSeat(int seat)
        {
            this.seat = seat;
        }

        public void setType(int type)
        {
            this.type = type;
        }
    }
}
