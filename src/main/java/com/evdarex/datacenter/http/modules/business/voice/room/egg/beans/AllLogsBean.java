/*
 * Holds a list of log entries, each tying a gift id and count, an entry id, a time value and a
 * user; the outer class only wraps the array. Every member is a plain accessor over a private
 * field, and @Keep stops code shrinking from removing or renaming the classes and members.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.egg.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class AllLogsBean {
    /**
     * Null until setLogs runs, so callers must tell a null array apart from an empty one.
     */
    private LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    /**
     * Static nested, so instances exist without any enclosing AllLogsBean and can be built on
     * their own.
     */
    @Keep
    public static class LogBean {
        private long giftId;
        private int giftNum;
        private long id;
        private long time;
        /**
         * May be null; a TUser reference is stored as given, with no copy.
         */
        private TUser user;

        public long getGiftId() {
            return giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public long getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public TUser getUser() {
            return user;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
