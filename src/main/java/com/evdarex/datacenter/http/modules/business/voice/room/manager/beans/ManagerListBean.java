/*
 * Holds an array of manager entries, each pairing a numeric id with a TUser. Plain accessors store
 * and return values as given, with no copying or checks.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.manager.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ManagerListBean {
    /**
     * The same array reference is stored and handed back, so callers share it. It stays null until
     * set.
     */
    private ManagerBean[] managers;

    public ManagerBean[] getManagers() {
        return managers;
    }

    public void setManagers(ManagerBean[] managers) {
        this.managers = managers;
    }

    @Keep
    public static class ManagerBean {
        private long id;
        private TUser user;

        public long getId() {
            return id;
        }

        public TUser getUser() {
            return user;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
