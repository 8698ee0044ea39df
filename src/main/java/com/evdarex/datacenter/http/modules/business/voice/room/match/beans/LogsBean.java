/*
 * Holds an array of log entries plus a type flag that tags the whole array with one of two
 * constants. Each entry has an id, a count, a start and end time, and a TUser. Accessors only
 * store and return values, with no checks.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.match.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class LogsBean {
    /**
     * These are the only two values the type field is meant to take. Nothing here enforces that.
     */
    public static final int TYPE_SERVER = 1;
    public static final int TYPE_CLIENT = 0;

    private LogBean[] logs;
    /**
     * An unset type defaults to 0, which equals TYPE_CLIENT.
     */
    private int type;

    public LogBean[] getLogs() {
        return logs;
    }

    public int getType() {
        return type;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Keep
    public static class LogBean {
        private long endTime;
        private long id;
        private long num;
        private long startTime;
        private TUser user;

        public long getEndTime() {
            return endTime;
        }

        public long getId() {
            return id;
        }

        public long getNum() {
            return num;
        }

        public long getStartTime() {
            return startTime;
        }

        public TUser getUser() {
            return user;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
