package com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private int visitedCount;

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

}
