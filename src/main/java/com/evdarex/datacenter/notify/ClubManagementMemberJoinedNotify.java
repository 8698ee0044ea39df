/*
 * Defines a club management notification whose nested payload, bound to BaseNotify, holds the
 * joined user and an inviter.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ClubManagementMemberJoinedNotify extends BaseNotify<ClubManagementMemberJoinedNotify.ClubManagementMemberJoinedData> {
    @Keep
    public static class ClubManagementMemberJoinedData {
        /**
         * Both fields are null until set, and nothing here requires an inviter to be present.
         */
        private TUser inviter;
        private TUser user;

        public ClubManagementMemberJoinedData() {
        }

        public TUser getInviter() {
            return inviter;
        }

        public TUser getUser() {
            return user;
        }

        public void setInviter(TUser inviter) {
            this.inviter = inviter;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    public ClubManagementMemberJoinedNotify() {
    }
}
