/*
 * Holds a log of task entries, where each entry has a description, an id, a time and an array of
 * rewards. Each reward is a pair of a long id and a long num. The classes only store values, and
 * every array reference passes through its getter and setter without being copied.
 */
package com.evdarex.datacenter.http.modules.base.user.task.beans;

import androidx.annotation.Keep;

@Keep
public class TaskLogBean {

    /**
     * Stays null until it is set; getLogs returns null then.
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
        private long id;
        /**
         * RewardBean here means the nested LogBean.RewardBean, which shadows the empty top-level
         * task.beans.RewardBean within this class.
         */
        private RewardBean[] reward;
        /**
         * Primitive long, so it reads 0 when it is never set.
         */
        private long time;

        public String getDesc() {
            return desc;
        }

        public long getId() {
            return id;
        }

        public RewardBean[] getReward() {
            return reward;
        }

        public long getTime() {
            return time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setReward(RewardBean[] reward) {
            this.reward = reward;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * Has the same id and num shape as ListBean's nested RewardBean but is a distinct type, so
         * the two cannot be assigned to each other.
         */
        @Keep
        public static class RewardBean {
            private long id;
            private long num;

            public long getId() {
                return id;
            }

            public long getNum() {
                return num;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setNum(long num) {
                this.num = num;
            }
        }
    }
}
