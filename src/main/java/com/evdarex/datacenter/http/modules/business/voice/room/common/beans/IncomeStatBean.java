/*
 * Holds four income figures as longs: today, yesterday, last week and overall. total is stored as
 * given, not added up from the others, and each value reads 0 when absent.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class IncomeStatBean {
    private long lastWeek;//	上周收益
    private long today;//	今日收益
    private long total;//	总收益
    private long yesterday;	//昨日收益

    public long getLastWeek() {
        return lastWeek;
    }

    public long getToday() {
        return today;
    }

    public long getTotal() {
        return total;
    }

    public long getYesterday() {
        return yesterday;
    }

    public void setLastWeek(long lastWeek) {
        this.lastWeek = lastWeek;
    }

    public void setToday(long today) {
        this.today = today;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setYesterday(long yesterday) {
        this.yesterday = yesterday;
    }
}
