/*
 * Holds a list of account log entries, each with a description, id, quantity, serial number, time,
 * and a transaction name and type. The outer class only wraps the array. Every value lives in the
 * nested entries as a plain field with a getter and setter, and nothing is checked or converted.
 */
package com.evdarex.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

/**
 * Kept under code shrinking, so the class and its member names are not removed or renamed.
 */
@Keep
public final class LogsBean {

    /**
     * Null until setLogs is called; the getter hands back this same array, not a copy, so changes
     * made through it are seen here.
     */
    private LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean {
        private String desc;
        /**
         * Both id and num are long here, unlike the int fields of the bag log entry of the same
         * shape.
         */
        private long id;
        private long num;
        private String serialNo;
        private long time;
        private String transactionName;
        /**
         * The transaction type is a bare int, and no constants in this class name its values.
         */
        private int transactionType;
        /**
         * 描述
         */
        public String getDesc() {
            return desc;
        }
        /**
         * id
         */
        public long getId() {
            return id;
        }
        /**
         * 数量
         */
        public long getNum() {
            return num;
        }
        /**
         * 订单流水号
         */
        public String getSerialNo() {
            return serialNo;
        }
        /**
         * 时间
         */
        public long getTime() {
            return time;
        }
        /**
         * 交易名称
         */
        public String getTransactionName() {
            return transactionName;
        }
        /**
         * 交易类型
         */
        public int getTransactionType() {
            return transactionType;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTransactionName(String transactionName) {
            this.transactionName = transactionName;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }
    }
}
