/*
 * Defines the notification for a user being removed from a club; its nested payload, bound to
 * BaseNotify, carries the club's base info and the operator who acted.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.ClubBaseInfo;

@Keep
public class ClubBeRemovedNotify extends BaseNotify<ClubBeRemovedNotify.ClubBeRemovedData> {
    @Keep
    public static class ClubBeRemovedData {
        private ClubBaseInfo club;
        /**
         * Null until set; the class does not check that it is present.
         */
        private TUser operator;

        public ClubBeRemovedData() {
        }

        public ClubBaseInfo getClub() {
            return club;
        }

        public TUser getOperator() {
            return operator;
        }

        public void setClub(ClubBaseInfo club) {
            this.club = club;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }
    }

    public ClubBeRemovedNotify() {
    }
}
