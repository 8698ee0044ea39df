/*
 * Holds an array of list entries, each pairing a long count named num with a TUser; values are
 * stored and returned by reference.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class CharmListBean {

    private ListBean[] list;

    public ListBean[] getList() {
        return list;
    }

    public void setList(ListBean[] list) {
        this.list = list;
    }

    @Keep
    public static class ListBean {

        /**
         * Held as a long, so counts beyond the int range fit without overflow.
         */
        private long num;
        private TUser user;

        public long getNum() {
            return num;
        }

        public TUser getUser() {
            return user;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
