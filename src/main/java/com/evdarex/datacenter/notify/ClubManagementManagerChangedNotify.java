/*
 * Defines the notification for a change in a club's managers; the nested payload, bound to
 * BaseNotify, names the operator, the affected user and an int type code.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ClubManagementManagerChangedNotify extends BaseNotify<ClubManagementManagerChangedNotify.ClubManagementManagerChangedData> {
    @Keep
    public static class ClubManagementManagerChangedData {
        public static final int TYPE_REMOVE = 1;
        /**
         * type defaults to 0, so a payload whose type was never set reads as TYPE_SET; only 1
         * means TYPE_REMOVE, and other values match neither constant.
         */
        public static final int TYPE_SET = 0;
        private TUser operator;
        private int type;
        private TUser user;

        public ClubManagementManagerChangedData() {
        }

        public TUser getOperator() {
            return operator;
        }

        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    public ClubManagementManagerChangedNotify() {
    }
}
