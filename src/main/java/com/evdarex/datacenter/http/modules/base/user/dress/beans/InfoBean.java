/*
 * Groups dress items by user: the outer list holds users, and each user holds a list of dress
 * entries with an item id, a type code and an end time. Getters return the stored lists
 * themselves, so changes made through them show in the bean. @Keep protects all three classes from
 * code shrinking.
 */
package com.evdarex.datacenter.http.modules.base.user.dress.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InfoBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        /**
         * May be null if never set, so callers should check it before iterating.
         */
        private List<DressBean> dresses;
        private long userId;

        public List<DressBean> getDresses() {
            return dresses;
        }

        public long getUserId() {
            return userId;
        }

        public void setDresses(List<DressBean> dresses) {
            this.dresses = dresses;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Keep
        public static class DressBean {
            private long endTime;
            private long itemId;
            /**
             * A plain int code; this class does not check its range.
             */
            private int type;

            public long getEndTime() {
                return endTime;
            }

            public long getItemId() {
                return itemId;
            }

            public int getType() {
                return type;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setItemId(long itemId) {
                this.itemId = itemId;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
