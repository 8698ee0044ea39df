/*
 * Holds a list of tasks. Each task pairs progress data, a long completeValue and an int
 * rewardState, with a task info record. The info record gives the content, id, period, target,
 * title, type and an array of id and num reward pairs. The outer class defines named int codes for
 * period, type and reward state, but the setters accept any int. The nested static classes build
 * this three-level tree, with the rewards at the deepest level.
 */
package com.evdarex.datacenter.http.modules.base.user.task.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {

    /**
     * Codes for TaskInfoBean.period; an unset period reads 0, which matches TASK_PERIOD_ONCE.
     */
    public static final int TASK_PERIOD_ONCE = 0;
    public static final int TASK_PERIOD_DAY = 1;

    /**
     * Codes for TaskInfoBean.type, running from 0 to 5; an unset type reads 0, which matches
     * TASK_TYPE_CERTIFY.
     */
    public static final int TASK_TYPE_CERTIFY = 0;
    public static final int TASK_TYPE_LEVEL = 1;
    public static final int TASK_TYPE_FOCUS = 2;
    public static final int TASK_TYPE_SEND_LUCKY_GIFT = 3;
    public static final int TASK_TYPE_SEND_NORMAL_GIFT = 4;
    public static final int TASK_TYPE_EGG = 5;

    /**
     * Codes for TaskBean.rewardState; a task that is never set reads 0, which matches
     * REWARD_STATE_NOT_RECEIVE.
     */
    public static final int REWARD_STATE_NOT_RECEIVE = 0;
    public static final int REWARD_STATE_RECEIVED = 1;

    /**
     * Stays null until it is set, so callers must check it before iterating; the array reference
     * passes through the getter and setter uncopied.
     */
    private TaskBean[] tasks;

    public TaskBean[] getTasks() {
        return tasks;
    }

    public void setTasks(TaskBean[] tasks) {
        this.tasks = tasks;
    }

    /**
     * Keeps a task's progress separate from its static description, which is held in taskInfo.
     */
    @Keep
    public static class TaskBean {
        /**
         * Long like TaskInfoBean.target, but nothing here compares the two values or keeps
         * completeValue within target.
         */
        private long completeValue;
        private int rewardState;
        /**
         * Stays null until it is set, so a TaskBean can exist without any info.
         */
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

        /**
         * Describes one task; period and type hold the int codes defined on ListBean.
         */
        @Keep
        public static class TaskInfoBean {
            private String content;
            private long id;
            private int period;
            /**
             * The simple name resolves to the nested TaskInfoBean.RewardBean, not the top-level
             * task.beans.RewardBean, because a member type shadows a class of the same name in the
             * package.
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

            /**
             * Separate from the identically shaped reward types in TaskLogBean and the package, so
             * instances of one cannot be assigned to another without copying id and num.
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
}
