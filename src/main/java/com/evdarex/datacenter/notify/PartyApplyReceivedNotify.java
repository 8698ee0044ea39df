/*
 * Notification payload naming the applying user and the party applied to, typed onto BaseNotify
 * through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PartyBaseInfo;

@Keep
public class PartyApplyReceivedNotify extends BaseNotify<PartyApplyReceivedNotify.PartyApplyReceivedData> {
    @Keep
    public static class PartyApplyReceivedData {
        /**
         * Both fields stay null until set; no getter here substitutes a default.
         */
        private TUser applicant;
        private PartyBaseInfo party;

        public TUser getApplicant()   {return applicant;}

        public void setApplicant(TUser applicant) {
            this.applicant = applicant;
        }
        public PartyBaseInfo getParty()   {
            return party;
        }

        public void setParty(PartyBaseInfo party) {
            this.party = party;
        }
    }
}
