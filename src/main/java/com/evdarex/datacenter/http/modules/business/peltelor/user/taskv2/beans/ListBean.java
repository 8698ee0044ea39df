/*
 * Models a list of tasks as an array of TaskBean. Each TaskBean pairs a TaskInfoBean (id, type,
 * title, content, target, period and a RewardBean of id and count) with the progress so far and a
 * reward state. Numeric constants name the task types, the repeat periods and the two reward
 * states, and the int fields are meant to hold them, though no setter checks the value. All nested
 * classes are static, so each can be built on its own.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {
    @Keep
    public static class TaskBean {
        /**
         * Values for rewardState: 0 for a reward not yet received, 1 once received. An int field
         * defaults to 0, so a task never given a state reads as not received.
         */
        public static final int REWARD_STATE_NOT_RECEIVED = 0;
        public static final int REWARD_STATE_RECEIVED = 1;

        @Keep
        public static class TaskInfoBean {
            @Keep
            public static class RewardBean {
                /**
                 * Names the rewarded thing by id and the amount by num; both default to 0 until
                 * set.
                 */
                private long id;
                private int num;

                public long getId() {
                    return id;
                }

                public int getNum() {
                    return num;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setNum(int num) {
                    this.num = num;
                }
            }

            /**
             * Codes for the type field. They are not in numeric order (TYPE_TAG, 34, comes after
             * 37), and some numbers in the range have no name here. TYPE_LOCAL_SIGN below is
             * negative, so it cannot clash with any of the positive codes.
             */
            public static final int TYPE_CERTIFY = 1;
            public static final int TYPE_FOCUS_NUM = 3;
            public static final int TYPE_USER_VOICE = 16;
            public static final int TYPE_USER_PHOTO = 17;
            public static final int TYPE_USER_INFO_SIGN = 18;
            public static final int TYPE_USER_INFO_BASE = 19;
            public static final int TYPE_USER_INFO_MORE = 20;
            public static final int TYPE_USER_INFO_FINISH = 21;
            public static final int TYPE_PUBLISH_CONTENT_COUNT = 22;
            public static final int TYPE_LIKE_CONTENT_COUNT = 23;
            public static final int TYPE_VOICE_CALL_COUNT = 24;
            public static final int TYPE_VIDEO_CALL_COUNT = 25;
            public static final int TYPE_COMMENT_CONTENT_COUNT = 26;
            public static final int TYPE_REAL_PERSON_VERIFY = 27;
            public static final int TYPE_VOICE_MATCH_COUNT = 28;
            public static final int TYPE_VIDEO_MATCH_COUNT = 29;
            public static final int TYPE_AVATAR = 30;
            public static final int TYPE_CHAT = 31;
            public static final int TYPE_HEARTBEAT = 35;
            public static final int TYPE_VIDEO = 36;
            public static final int TYPE_VIDEO_CALL_TIME = 37;
            public static final int TYPE_TAG = 34;
            public static final int TYPE_GIFT_RECEIVE_VALUE = 38;
            public static final int TYPE_DAILY_TASK_ALL_COMPLETE_IN_ONE_WEEK = 39;
            /**
             * Codes for the period field, running from 0 for a one-time task up to 3 for monthly.
             */
            public static final int PERIOD_ONCE = 0;
            public static final int PERIOD_DAY = 1;
            public static final int PERIOD_WEEK = 2;
            public static final int PERIOD_MONTH = 3;
            /**
             * TYPE_LOCAL_SIGN and TYPE_CHAT_DAILY are type codes even though they sit after the
             * period codes. -1 is the only negative code.
             */
            public static final int TYPE_LOCAL_SIGN = -1;
            public static final int TYPE_CHAT_DAILY = 33;
            private long id;
            private int type;
            private String title;
            private String content;
            /**
             * Stored as a double, like completeValue on TaskBean, so non-whole amounts such as 1.5
             * can be held.
             */
            private double target;
            private int period;
            /**
             * Null until setReward is called, so getReward can return null.
             */
            private RewardBean reward;

            public String getContent() {
                return content;
            }

            public long getId() {
                return id;
            }

            public int getPeriod() {
                return period;
            }

            public RewardBean getReward() {
                return reward;
            }

            public double getTarget() {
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

            public void setReward(RewardBean reward) {
                this.reward = reward;
            }

            public void setTarget(double target) {
                this.target = target;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        private TaskInfoBean taskInfo;
        /**
         * Progress so far, kept as a double to match the target on TaskInfoBean.
         */
        private double completeValue;
        private int rewardState;

        public double getCompleteValue() {
            return completeValue;
        }

        public int getRewardState() {
            return rewardState;
        }

        public TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public void setCompleteValue(double completeValue) {
            this.completeValue = completeValue;
        }

        public void setRewardState(int rewardState) {
            this.rewardState = rewardState;
        }

        public void setTaskInfo(TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }
    }

    /**
     * Null until setTasks is called. The getter hands back this same array, not a copy, so a
     * change to one of its slots is seen by every holder of it.
     */
    private TaskBean[] tasks;

    public TaskBean[] getTasks() {
        return tasks;
    }

    public void setTasks(TaskBean[] tasks) {
        this.tasks = tasks;
    }
}
