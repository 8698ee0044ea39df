/*
 * Wraps an array of log entries, each holding a long amount, id and time. The array and the
 * entries are plain holders with no checks, and the array reference passes through the getter and
 * setter unchanged.
 */
package com.evdarex.datacenter.http.modules.base.user.reputation.beans;

import androidx.annotation.Keep;

@Keep
public class WithdrawLogBean {
    private LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean {
        /**
         * All three fields are primitive longs, so an entry that is never set reads 0 for each
         * rather than null.
         */
        private long amount;
        private long id;
        private long time;

        public long getAmount() {
            return amount;
        }

        public long getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
