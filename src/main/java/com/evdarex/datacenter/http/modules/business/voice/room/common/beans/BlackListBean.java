/*
 * Holds an array of block-list entries, each pairing a long id with a TUser; arrays and objects
 * are stored and returned by reference, without copying.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class BlackListBean {

    /**
     * Null until set, which callers must treat apart from an empty array.
     */
    private BlackBean[] blacks;

    public BlackBean[] getBlacks() {
        return blacks;
    }

    public void setBlacks(BlackBean[] blacks) {
        this.blacks = blacks;
    }

    @Keep
    public static class BlackBean {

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
