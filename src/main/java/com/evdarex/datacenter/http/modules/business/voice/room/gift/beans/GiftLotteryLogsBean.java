/*
 * Holds lottery log entries, each with an id, a count and a user. The outer class only wraps the
 * array.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.gift.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class GiftLotteryLogsBean {
    private LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean {
        private long id;
        /**
         * A long here, unlike the int counts in the other log beans, so a count such as 3000000000
         * can be stored without overflow.
         */
        private long num;
        /**
         * Null until setUserInfo runs.
         */
        private TUser userInfo;

        public long getId() {
            return id;
        }

        public long getNum() {
            return num;
        }

        public TUser getUserInfo() {
            return userInfo;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setUserInfo(TUser userInfo) {
            this.userInfo = userInfo;
        }
    }
}
