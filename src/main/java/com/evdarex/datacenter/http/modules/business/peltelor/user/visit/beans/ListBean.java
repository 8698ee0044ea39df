/*
 * Wraps an array of per-user visit records, each pairing a TUser with a visit count and the time
 * of the last visit.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ListBean {
    /**
     * Null until setUsers is called. The array is stored and returned as the same reference, so a
     * change made through either side is seen by both.
     */
    private UserBean[] users;

    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        private long lastVisitTime;
        private TUser user;
        private int visitCount;

        public long getLastVisitTime() {
            return lastVisitTime;
        }

        public TUser getUser() {
            return user;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public void setLastVisitTime(long lastVisitTime) {
            this.lastVisitTime = lastVisitTime;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }
    }
}
