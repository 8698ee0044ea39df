/*
 * Wraps a list of exchange log records. Each LogBean holds an id, an amount, a serial number, a
 * time, a transaction name and a type. The class comment shows the fields of one record, not of
 * the wrapper. serialNo is a String because the sample value has 29 digits, more than a long can
 * hold.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExchangeLogsBean {
    /**
     * id : 1341
     * num : 100
     * serialNo : 14652978240288667991001628799
     * time : 1465297880
     * transactionName : 直捣中环
     * transactionType : 1
     */

    private List<LogBean> logs;

    /**
     * Returns the list as stored, which is null if logs was never set, so callers that iterate it
     * need a null check.
     */
    public List<LogBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogBean> logs) {
        this.logs = logs;
    }

    /**
     * This annotation applies to the nested class itself. The annotation on the outer class does
     * not reach it, so each nested bean carries its own.
     */
    @Keep
    public static class LogBean {
        private long id;
        private long num;
        private String serialNo;
        /**
         * The sample value has ten digits, which is the scale of a count of seconds rather than
         * milliseconds. Nothing here converts it.
         */
        private long time;
        private String transactionName;
        /**
         * The type code is kept as a raw int. Its values are not defined in this class, and an
         * absent value reads as 0.
         */
        private int transactionType;

        public long getId() {
            return id;
        }

        public long getNum() {
            return num;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public long getTime() {
            return time;
        }

        public String getTransactionName() {
            return transactionName;
        }

        public int getTransactionType() {
            return transactionType;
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
