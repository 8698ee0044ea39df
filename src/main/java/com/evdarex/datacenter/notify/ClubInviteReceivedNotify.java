/*
 * Defines the notification for a received club invitation; the nested payload bound to BaseNotify
 * holds the club's base info and the inviting user.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.ClubBaseInfo;

@Keep
public class ClubInviteReceivedNotify extends BaseNotify<ClubInviteReceivedNotify.ClubInviteReceivedData> {
    @Keep
    public static class ClubInviteReceivedData {
        private ClubBaseInfo club;
        /**
         * The inviter is the sending side; the refused notification stores the invitee instead.
         */
        private TUser inviter;

        public ClubInviteReceivedData() {
        }

        public ClubBaseInfo getClub() {
            return club;
        }

        public TUser getInviter() {
            return inviter;
        }

        public void setClub(ClubBaseInfo club) {
            this.club = club;
        }

        public void setInviter(TUser inviter) {
            this.inviter = inviter;
        }
    }

    public ClubInviteReceivedNotify() {
    }
}
