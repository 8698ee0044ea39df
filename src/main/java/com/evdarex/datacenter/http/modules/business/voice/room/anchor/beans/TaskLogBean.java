/*
 * Holds a log of task reward entries: the outer array lists LogBean records, each with an id, a
 * description, a long time value and an array of RewardBean items giving an id and a count.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.anchor.beans;

import androidx.annotation.Keep;

@Keep
public class TaskLogBean {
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
        private RewardBean[] reward;
        /**
         * Stored as a raw long; no unit or conversion is applied here.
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
         * A separate type from the RewardBean nested in TaskListBean, though both have the same id
         * and num fields, so values must be copied field by field between the two.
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
