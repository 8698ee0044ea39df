/*
 * Holds a ranking list whose entries pair a long count with a TUser entity. Entries are stored as
 * given, with no sorting or checks, so the array order is whatever was set.
 */
package com.evdarex.datacenter.http.modules.base.user.charmLevel.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RankListBean {

    private RankBean[] list;

    public RankBean[] getList() {
        return list;
    }

    public void setList(RankBean[] list) {
        this.list = list;
    }

    @Keep
    public static class RankBean {
        private long num;
        /**
         * Holds the entity directly rather than a separate user bean, and it is null until set.
         */
        private TUser user;
        /**
         * 数量
         */
        public long getNum() {
            return num;
        }
        /**
         * 用户信息
         */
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
