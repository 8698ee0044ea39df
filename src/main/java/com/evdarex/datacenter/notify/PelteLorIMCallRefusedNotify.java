/*
 * Call-refused notification holding caller, callee and call type. Its nested class is named plain
 * Data, so outside code refers to it as PelteLorIMCallRefusedNotify.Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorIMCallRefusedNotify extends BaseNotify<PelteLorIMCallRefusedNotify.Data>
{
    @Keep
    public static class Data
    {
        private TUser from;
        private TUser to;
        /**
         * Reads zero when never set; no range check is made when it is stored.
         */
        private int type;
        public TUser getFrom()
        {
            return from;
        }
        public void setFrom(TUser from)
        {
            this.from = from;
        }
        public TUser getTo()
        {
            return to;
        }
        public void setTo(TUser to)
        {
            this.to = to;
        }
        public int getType()
        {
            return type;
        }
        public void setType(int type)
        {
            this.type = type;
        }
    }
}
