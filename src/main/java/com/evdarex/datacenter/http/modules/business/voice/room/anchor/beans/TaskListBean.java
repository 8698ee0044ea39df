/*
 * Describes an anchor's task list: each TaskBean pairs a progress value (completeValue) and a
 * reward state with a TaskInfoBean that holds the task's title, content, id, target, type, period
 * and an array of RewardBean items, each an id with a count. The int constants name the values for
 * type, period and reward state, but no code here checks that a field holds one of them.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.anchor.beans;

import androidx.annotation.Keep;

@Keep
public class TaskListBean {
    /**
     * Task types run 0 to 3; a task whose type was never set reads as 0, the same value as
     * TASK_TYPE_DURATION.
     */
    public static final int TASK_TYPE_DURATION = 0;                         //累计时长
    public static final int TASK_TYPE_PAYMENTS_TOTAL = 1;                   //总收益
    public static final int TASK_TYPE_PAYMENTS_NORMAL_GIFT = 2;             //普通礼物收益
    public static final int TASK_TYPE_PAYMENTS_LUCKY_GIFT = 3;              //幸运礼物收益

    /**
     * Period values; an unset period reads as 0 and so matches TASK_PERIOD_DAY.
     */
    public static final int TASK_PERIOD_DAY = 0;                            //每天
    public static final int TASK_PERIOD_WEEK = 1;                           //每周

    /**
     * Reward state values; rewardState starts at 0, so a fresh TaskBean reads as
     * REWARD_STATE_NOT_RECEIVE until setRewardState(1) is called.
     */
    public static final int REWARD_STATE_NOT_RECEIVE = 0;                   //未领取
    public static final int REWARD_STATE_RECEIVED = 1;                      //已领取

    /**
     * Null until setTasks runs; getTasks returns this array itself, so callers must check for null
     * and share its contents.
     */
    private TaskBean[] tasks;

    public TaskBean[] getTasks() {
        return tasks;
    }

    public void setTasks(TaskBean[] tasks) {
        this.tasks = tasks;
    }

    @Keep
    public static class TaskBean{
        /**
         * Kept as a long, like target in TaskInfoBean, so both hold the same range of values; no
         * method here compares the two.
         */
        private long completeValue;
        private int rewardState;
        private TaskInfoBean taskInfo;

        public long getCompleteValue() {
            return completeValue;
        }

        public int getRewardState() {
            return rewardState;
        }

        public TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public void setCompleteValue(long completeValue) {
            this.completeValue = completeValue;
        }

        public void setRewardState(int rewardState) {
            this.rewardState = rewardState;
        }

        public void setTaskInfo(TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }

        @Keep
        public static class TaskInfoBean{
            private String content;
            private long id;
            private int period;
            /**
             * One task may carry several rewards; null if never set.
             */
            private RewardBean[] reward;
            private long target;
            private String title;
            private int type;

            public String getContent() {
                return content;
            }

            public long getId() {
                return id;
            }

            public int getPeriod() {
                return period;
            }

            public RewardBean[] getReward() {
                return reward;
            }

            public long getTarget() {
                return target;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public void setReward(RewardBean[] reward) {
                this.reward = reward;
            }

            public void setTarget(long target) {
                this.target = target;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Keep
            public static class RewardBean{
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
}
