/*
 * Call-timeout notification whose payload holds both parties and a call type. A static factory
 * builds a fully stamped instance, so callers do not set the time and type themselves.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

import app.peltelor.repository.AppConfigLoader;

@Keep
public class PelteLorIMCallTimeoutNotify extends BaseNotify<PelteLorIMCallTimeoutNotify.PelteLorIMCallTimeoutData>
{
    @Keep
    public static class PelteLorIMCallTimeoutData
    {
        private TUser from;
        private TUser to;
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

    /**
     * Creates a new notification, sets its time from AppConfigLoader's getCachedTimestamp, fixes
     * its type code at 1000013 and attaches the given data. A null data argument is stored as it
     * is.
     */
    public static PelteLorIMCallTimeoutNotify newInstance(PelteLorIMCallTimeoutData data)
    {
        PelteLorIMCallTimeoutNotify notify = new PelteLorIMCallTimeoutNotify();
        notify.setTime(AppConfigLoader.getInstance().getCachedTimestamp());
        notify.setType(1000013);
        notify.setData(data);
        return notify;
    }
}
