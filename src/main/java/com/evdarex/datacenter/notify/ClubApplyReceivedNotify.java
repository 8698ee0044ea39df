/*
 * Defines the notification raised when a club application arrives; its nested payload, bound to
 * BaseNotify as the type parameter, holds the applicant and the club's base info.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.ClubBaseInfo;

@Keep
public class ClubApplyReceivedNotify extends BaseNotify<ClubApplyReceivedNotify.ClubApplyReceivedData> {
    @Keep
    public static class ClubApplyReceivedData {
        /**
         * Both fields are null until set; no getter substitutes a default.
         */
        private TUser applicant;
        private ClubBaseInfo club;

        public ClubApplyReceivedData() {
        }

        public TUser getApplicant() {
            return applicant;
        }

        public ClubBaseInfo getClub() {
            return club;
        }

        public void setApplicant(TUser applicant) {
            this.applicant = applicant;
        }

        public void setClub(ClubBaseInfo club) {
            this.club = club;
        }
    }

    public ClubApplyReceivedNotify() {
    }
}
