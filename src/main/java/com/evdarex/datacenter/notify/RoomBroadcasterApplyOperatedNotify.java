/*
 * Reports the answer an operator gave to a user's broadcaster application, agree or refuse. The
 * nested data class holds both users and the action code that BaseNotify carries.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomBroadcasterApplyOperatedNotify extends BaseNotify<RoomBroadcasterApplyOperatedNotify.RoomBroadcasterApplyOperatedData>
{
    @androidx.annotation.Keep
    public static class RoomBroadcasterApplyOperatedData
    {
        public static final int TYPE_AGREE = 0;
        public static final int TYPE_REFUSE = 1;

        private TUser operator;
        private TUser user;
        /**
         * TYPE_AGREE is 0, so a type that was never set reads as agree; setType stores any int
         * without checking it.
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
