/*
 * Call-finished notification carrying both parties, an integer call type and a duration, bound to
 * BaseNotify through the nested data class. It has the fields of the canceled and refused payloads
 * plus the duration.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorIMCallFinishedNotify extends BaseNotify<PelteLorIMCallFinishedNotify.PelteLorIMCallFinishedData>
{
    @Keep
    public static class PelteLorIMCallFinishedData
    {
        private TUser from;
        private TUser to;
        private int type;
        /**
         * A long with no unit fixed by this code. It reads zero if never set, so a zero duration
         * cannot be told apart from an absent one.
         */
        private long duration;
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
        public long getDuration()
        {
            return duration;
        }
        public void setDuration(long duration)
        {
            this.duration = duration;
        }
    }
}
