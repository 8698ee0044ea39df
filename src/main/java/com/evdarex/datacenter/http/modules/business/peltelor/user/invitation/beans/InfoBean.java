/*
 * Holds two independent int counts, todayUsers and totalUsers, each 0 until set. Nothing here
 * requires todayUsers to be at most totalUsers.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private int todayUsers;
    private int totalUsers;

    public int getTodayUsers() {
        return todayUsers;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public void setTodayUsers(int todayUsers) {
        this.todayUsers = todayUsers;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }
}
