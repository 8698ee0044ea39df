/*
 * Lists open attempts: each LogBean records a TUser, a count and a success flag, all wrapped in
 * one array.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class OpenLogsBean {
    /**
     * Null until setLogs runs; getLogs returns the array itself.
     */
    private LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean{
        private int count;
        /**
         * Defaults to false when never set, just as count defaults to 0.
         */
        private boolean success;
        private TUser user;

        public int getCount() {
            return count;
        }

        public boolean getSuccess() {
            return success;
        }

        public TUser getUser() {
            return user;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
