/*
 * Plain data holder for a friend ranking: list is an array of entries, each pairing a TUser with a
 * long num. Nothing here sorts or checks the entries, so their order is whatever was set.
 */
package com.evdarex.datacenter.http.modules.base.user.level.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 好友排行榜
 */
@Keep
public class FriendRankBean {
    private ListBean[] list;

    public ListBean[] getList() {
        return list;
    }

    public void setList(ListBean[] list) {
        this.list = list;
    }

    @Keep
    public static class ListBean {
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
