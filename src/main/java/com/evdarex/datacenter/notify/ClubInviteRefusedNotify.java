/*
 * Defines the notification for a refused club invitation; the nested payload bound to BaseNotify
 * holds the club's base info and the invitee.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.ClubBaseInfo;

@Keep
public class ClubInviteRefusedNotify extends BaseNotify<ClubInviteRefusedNotify.ClubInviteRefusedData> {
    @Keep
    public static class ClubInviteRefusedData {
        private ClubBaseInfo club;
        /**
         * Holds the invited user, not the inviter, so code handling both invite notifications
         * reads a different getter for each.
         */
        private TUser invitee;

        public ClubInviteRefusedData() {
        }

        public ClubBaseInfo getClub() {
            return club;
        }

        public TUser getInvitee() {
            return invitee;
        }

        public void setClub(ClubBaseInfo club) {
            this.club = club;
        }

        public void setInvitee(TUser invitee) {
            this.invitee = invitee;
        }
    }

    public ClubInviteRefusedNotify() {
    }
}
