/*
 * Plain data holder for a ranking list with the same shape as the friend ranking: each RankBean
 * pairs a TUser with a long num, and the class adds no sorting, validation or Parcelable support.
 */
package com.evdarex.datacenter.http.modules.base.user.level.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 排行榜
 */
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
