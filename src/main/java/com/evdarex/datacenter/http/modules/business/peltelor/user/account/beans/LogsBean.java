package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class LogsBean {
    private List<LogBean> logs;

    public List<LogBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogBean> logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean {
        private long id;
        private String name;
        private String desc;
        private String transactionName;
        private long time;
        private long num;
        private long afterNum;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTransactionName() {
            return transactionName;
        }

        public void setTransactionName(String transactionName) {
            this.transactionName = transactionName;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public long getAfterNum() {
            return afterNum;
        }

        public void setAfterNum(long afterNum) {
            this.afterNum = afterNum;
        }

    }
}
