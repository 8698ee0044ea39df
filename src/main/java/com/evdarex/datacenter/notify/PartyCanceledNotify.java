/*
 * Notification whose payload holds only the party, bound to BaseNotify through the nested data
 * class; the party is null until setParty is called.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.notify.base.PartyBaseInfo;

@Keep
public class PartyCanceledNotify extends BaseNotify<PartyCanceledNotify.PartyCanceledData>
{
    @Keep
    public static class PartyCanceledData
    {
        private PartyBaseInfo party;

        public PartyBaseInfo getParty()
        {
            return party;
        }
        public void setParty(PartyBaseInfo party)
        {
            this.party = party;
        }
    }
}
