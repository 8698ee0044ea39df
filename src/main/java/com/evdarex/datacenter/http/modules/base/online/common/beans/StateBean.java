/*
 * Holds an array of per-user online records, each with a user id, a time, an online flag and a
 * status code. Both classes only store and return values, and @Keep keeps them through code
 * shrinking.
 */
package com.evdarex.datacenter.http.modules.base.online.common.beans;

import androidx.annotation.Keep;

@Keep
public class StateBean {
    private OnlineBean[] onlines;

    public OnlineBean[] getOnlines() {
        return onlines;
    }

    public void setOnlines(OnlineBean[] onlines) {
        this.onlines = onlines;
    }

    @Keep
    public static class OnlineBean {
        /**
         * Because code is an int that starts at 0, a record whose code was never set reads as
         * CODE_SUCCESS.
         */
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_NOT_FOUND = 1;

        private long userId;
        private long time;//"最后在线时间"
        private boolean online;//是否在线
        private int code;//状态码

        public int getCode() {
            return code;
        }

        public boolean getOnline() {
            return online;
        }

        public long getTime() {
            return time;
        }

        public long getUserId() {
            return userId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }
}
