/*
 * Holds gift log entries. Each entry records a gift id, an entry id, a count, an income and a
 * reward amount, sender and receiver users, and a time. The outer class exposes the array both as
 * a public field and through its getter and setter.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.gift.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class GiftLogsBean {
    /**
     * Public, so code can read or replace it directly as well as through getLogs and setLogs; both
     * routes touch the same field.
     */
    public LogBean[] logs;

    public LogBean[] getLogs() {
        return logs;
    }

    public void setLogs(LogBean[] logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean {
        private long giftId;
        private long id;
        /**
         * Income and reward are separate longs, and nothing here derives one from the other or
         * from num.
         */
        private long income;
        /**
         * An int, while the ids, amounts and time are longs.
         */
        private int num;
        /**
         * Sender and receiver are two independent TUser references; either may be null until set.
         */
        private TUser receiverInfo;
        private long reward;
        private TUser senderInfo;
        private long time;

        public long getGiftId() {
            return giftId;
        }

        public long getId() {
            return id;
        }

        public long getIncome() {
            return income;
        }

        public int getNum() {
            return num;
        }

        public TUser getReceiverInfo() {
            return receiverInfo;
        }

        public long getReward() {
            return reward;
        }

        public TUser getSenderInfo() {
            return senderInfo;
        }

        public long getTime() {
            return time;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIncome(long income) {
            this.income = income;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReceiverInfo(TUser receiverInfo) {
            this.receiverInfo = receiverInfo;
        }

        public void setReward(long reward) {
            this.reward = reward;
        }

        public void setSenderInfo(TUser senderInfo) {
            this.senderInfo = senderInfo;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
