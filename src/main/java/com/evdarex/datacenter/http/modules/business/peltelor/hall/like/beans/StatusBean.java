/*
 * Holds a list of ResultBean entries, each pairing a long id with a like flag and an int like
 * count. The list is stored and returned by reference and is null when never set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StatusBean {
    private List<ResultBean> results;

    public List<ResultBean> getResults() {
        return results;
    }

    public void setResults(List<ResultBean> results) {
        this.results = results;
    }

    @Keep
    public static class ResultBean {
        private long id;
        private boolean isLike;
        private int likeNum;

        public long getId() {
            return id;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Writes isLike, even though the setter name drops the is prefix.
         */
        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }
    }
}
