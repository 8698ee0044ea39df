package com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListBean {
    private List<VisitorBean> visitors;

    public List<VisitorBean> getVisitors() {
        return visitors;
    }

    @Keep
    public static class VisitorBean {
        private long userId;
        private long shutUpTime;

        public long getUserId() {
            return userId;
        }

        public long getShutUpTime() {
            return shutUpTime;
        }
    }
}
