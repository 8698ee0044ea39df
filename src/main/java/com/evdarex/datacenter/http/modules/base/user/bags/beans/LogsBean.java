/*
 * Holds an array of bag log entries, each with a description, id, quantity, serial number, time,
 * and a transaction name and type, all stored and returned unchanged. Its shape matches the
 * account log class, but id and num are int here. Values beyond the int range therefore cannot be
 * held, and moving values between the two classes means narrowing or widening them.
 */
package com.evdarex.datacenter.http.modules.base.user.bags.beans;

import androidx.annotation.Keep;

@Keep
public class LogsBean {

    /**
     * Null until setLogs is called; the getter hands back the same array, not a copy.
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
        private int id;
        private int num;
        private String serialNo;
        /**
         * Time is a long while id and num are int, so only time keeps the wider range.
         */
        private long time;
        private String transactionName;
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
        public int getId() {
            return id;
        }
        /**
         * 数量
         */
        public int getNum() {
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

        public void setId(int id) {
            this.id = id;
        }

        public void setNum(int num) {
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
