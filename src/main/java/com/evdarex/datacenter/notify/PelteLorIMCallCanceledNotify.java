/*
 * Call-canceled notification whose payload names both parties and an integer call type, typed onto
 * BaseNotify through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorIMCallCanceledNotify extends BaseNotify<PelteLorIMCallCanceledNotify.PelteLorIMCallCanceledData>
{
    @Keep
    public static class PelteLorIMCallCanceledData
    {
        private TUser from;
        private TUser to;
        /**
         * An int that reads zero when never set. No named constants for its values are defined
         * here, so nothing is checked or mapped on store.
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
