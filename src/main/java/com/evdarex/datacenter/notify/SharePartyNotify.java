/*
 * Holds a party share for BaseNotify: SharePartyData keeps the initiator and a PartyBaseInfo, both
 * set and read directly and both null until set.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PartyBaseInfo;

@Keep
public class SharePartyNotify extends BaseNotify<SharePartyNotify.SharePartyData> {

    @Keep
    public static class SharePartyData {

        private TUser initiator;
        private PartyBaseInfo party;

        public TUser getInitiator() {
            return initiator;
        }

        public PartyBaseInfo getParty() {
            return party;
        }

        public void setInitiator(TUser initiator) {
            this.initiator = initiator;
        }

        /**
         * The party object is stored by reference without copying, so later changes to that object
         * are seen here.
         */
        public void setParty(PartyBaseInfo party) {
            this.party = party;
        }
    }
}
