/*
 * Defines the notification for a newly created club; its nested payload, bound to BaseNotify as
 * the type parameter, carries the club's base info and a user.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.ClubBaseInfo;

@Keep
public class ClubCreatedNotify extends BaseNotify<ClubCreatedNotify.ClubCreatedData> {
    @Keep
    public static class ClubCreatedData {
        private ClubBaseInfo club;
        /**
         * Stored under the name user, not operator, so readers go through getUser.
         */
        private TUser user;

        public ClubCreatedData() {
        }

        public ClubBaseInfo getClub() {
            return club;
        }

        public TUser getUser() {
            return user;
        }

        public void setClub(ClubBaseInfo club) {
            this.club = club;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    public ClubCreatedNotify() {
    }
}
