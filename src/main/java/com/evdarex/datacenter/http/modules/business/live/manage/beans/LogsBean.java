/*
 * Holds an array of LogBean records, each with start and end times, an id, an income value and a
 * view count. The array is stored and returned by reference, so callers share it, and it is null
 * until set.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

@Keep
public class LogsBean
{
    private LogBean[] logs;

    public LogBean[] getLogs()
    {
        return logs;
    }

    public void setLogs(LogBean[] logs)
    {
        this.logs = logs;
    }

    @Keep
    public static class LogBean
    {
        /**
         * Times are raw longs with no unit stated. Nothing here checks their order, so endTime may
         * be 0 or earlier than startTime.
         */
        private long endTime;
        private long id;
        /**
         * Income is a long while viewNum is an int. Unset values read as 0.
         */
        private long income;
        private long startTime;
        private int viewNum;

        public long getEndTime()
        {
            return endTime;
        }

        public long getId()
        {
            return id;
        }

        public long getIncome()
        {
            return income;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public int getViewNum()
        {
            return viewNum;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public void setIncome(long income)
        {
            this.income = income;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        public void setViewNum(int viewNum)
        {
            this.viewNum = viewNum;
        }
    }
}
