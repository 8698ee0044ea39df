/*
 * Describes an operator seating a user as broadcaster, or making that user stand up. The nested
 * data class holds the operator, the user and the action code for BaseNotify.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomBroadcasterOperatedNotify extends BaseNotify<RoomBroadcasterOperatedNotify.RoomBroadcasterOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomBroadcasterOperatedData
    {
        public static final int TYPE_SIT_DOWN = 0;
        public static final int TYPE_STAND_UP = 1;

        private TUser operator;
        private TUser user;
        /**
         * A fresh object has type 0, equal to TYPE_SIT_DOWN; values other than 0 and 1 pass
         * through setType unchanged.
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

        public TUser getUser()
        {
            return user;
        }

        public void setOperator(TUser operator)
        {
            this.operator = operator;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public void setUser(TUser user)
        {
            this.user = user;
        }
    }
}
