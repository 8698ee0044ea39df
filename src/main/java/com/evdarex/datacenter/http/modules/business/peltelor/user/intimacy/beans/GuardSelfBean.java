/*
 * Holds a list of UserBean entries, each pairing a user id with a day count, an intimacy value and
 * a payout. All fields are plain stored values with no checks or derived data.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GuardSelfBean {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    /**
     * Same four fields as GuardOthersBean.UserBean, yet a separate type, so values do not convert
     * between them.
     */
    @Keep
    public static class UserBean {
        private int days;
        /**
         * Stored as a double, while payout is a whole-number long.
         */
        private double intimacy;
        private long payout;
        private long userId;

        public int getDays() {
            return days;
        }

        public double getIntimacy() {
            return intimacy;
        }

        public long getPayout() {
            return payout;
        }

        public long getUserId() {
            return userId;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setIntimacy(double intimacy) {
            this.intimacy = intimacy;
        }

        public void setPayout(long payout) {
            this.payout = payout;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }
}
