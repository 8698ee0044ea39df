/*
 * Reports that an operator added a user to, or removed one from, a room black list. The nested
 * data class carries both users and the action code for BaseNotify.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomBlackListOperatedNotify extends BaseNotify<RoomBlackListOperatedNotify.RoomBlackListOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomBlackListOperatedData
    {
        public static final int TYPE_ADD = 0;
        public static final int TYPE_REMOVE = 1;

        private TUser operator;
        /**
         * The user is a separate reference from operator, and either may be null until set.
         */
        private TUser user;
        /**
         * setType takes any int; because the constants are 0 and 1, a field that was never set
         * reads 0 and so looks like TYPE_ADD.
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
