/*
 * Describes a gift sent in a room: which gift, how many, which user sent it, which room it was
 * sent in, and a priority value. The nested data class carries these for BaseNotify and exposes
 * them through unchecked getters and setters.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

@androidx.annotation.Keep
public class RoomGiftSentNotify extends BaseNotify<RoomGiftSentNotify.RoomGiftSentData>
{
    @androidx.annotation.Keep
    public static class RoomGiftSentData
    {
        private GiftBaseInfo gift;
        /**
         * num is an int and priority is a long; both read 0 until set, and neither setter rejects
         * zero or negative values.
         */
        private int num;
        private long priority;
        /**
         * The room is a LantaRenBaseInfo rather than a TUser or GiftBaseInfo, and it stays null if
         * it is never set.
         */
        private LantaRenBaseInfo room;
        private TUser user;

        public GiftBaseInfo getGift()
        {
            return gift;
        }

        public int getNum()
        {
            return num;
        }

        public long getPriority()
        {
            return priority;
        }

        public LantaRenBaseInfo getRoom()
        {
            return room;
        }

        public TUser getUser()
        {
            return user;
        }

        public void setGift(GiftBaseInfo gift)
        {
            this.gift = gift;
        }

        public void setNum(int num)
        {
            this.num = num;
        }

        public void setPriority(long priority)
        {
            this.priority = priority;
        }

        public void setRoom(LantaRenBaseInfo room)
        {
            this.room = room;
        }

        public void setUser(TUser user)
        {
            this.user = user;
        }
    }
}
