/*
 * Signals that a user applied for a broadcaster slot, or withdrew an application. The nested data
 * class holds that user and the action code.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomBroadcasterApplyNotify extends BaseNotify<RoomBroadcasterApplyNotify.RoomBroadcasterApplyData>
{
    @androidx.annotation.Keep
    public static class RoomBroadcasterApplyData
    {
        public static final int TYPE_APPLY = 0;
        public static final int TYPE_CANCEL_APPLY = 1;

        private TUser user;
        /**
         * Until it is set, type reads 0, which matches TYPE_APPLY; setType does not limit it to
         * the two constants.
         */
        private int type;

        public int getType()
        {
            return type;
        }

        public TUser getUser()
        {
            return user;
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
