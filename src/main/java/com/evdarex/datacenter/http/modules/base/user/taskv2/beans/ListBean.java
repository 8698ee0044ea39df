/*
 * Models a task list: the outer bean holds an array of TaskBean entries, and each entry pairs a
 * task's progress value and reward-claim state with a TaskInfoBean. The TaskInfoBean describes the
 * task's kind, target, repeat period, title, text and reward. Int codes for reward state, period
 * and type are declared as constants next to the classes whose fields hold them, and the nested
 * RewardBean carries the experience and red packet amounts. The classes only hold data through
 * getters and setters; nothing here checks the codes or relates progress to target.
 */
package com.evdarex.datacenter.http.modules.base.user.taskv2.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {

    /**
     * Null until set; getTasks returns this same array, so changing its elements changes the bean.
     */
    private TaskBean[] tasks;

    public TaskBean[] getTasks() {
        return tasks;
    }

    public void setTasks(TaskBean[] tasks) {
        this.tasks = tasks;
    }

    @Keep
    public static class TaskBean {

        public static final int REWARD_STATE_NOT_RECEIVED = 0;//奖励未领取
        public static final int REWARD_STATE_RECEIVED = 1;//奖励已领取

        /**
         * A double, like target, so fractional progress values are kept.
         */
        private double completeValue;
        /**
         * Defaults to 0, which equals REWARD_STATE_NOT_RECEIVED, so a task whose state was never
         * set reads as not yet claimed; values other than 0 and 1 are stored as they are.
         */
        private int rewardState;
        /**
         * Null until set, so reading the task definition needs a null check.
         */
        private TaskInfoBean taskInfo;

        public double getCompleteValue() {
            return completeValue;
        }

        public void setCompleteValue(double completeValue) {
            this.completeValue = completeValue;
        }

        public int getRewardState() {
            return rewardState;
        }

        public void setRewardState(int rewardState) {
            this.rewardState = rewardState;
        }

        public TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }

        @Keep
        public static class TaskInfoBean {
            /**
             * id : 1
             * type : 1
             * target : 1
             * title : 任务一
             * content : 这是任务一
             * period : 1
             * reward : {"exp":100,"redPacket":1000}
             */

            public static final int PERIOD_ONCE = 0;//PERIOD_ONCE 一次性任务
            /**
             * Period codes run from 0 to 3; an unset period field is 0 and so reads as
             * PERIOD_ONCE.
             */
            public static final int PERIOD_DAY = 1;//PERIOD_DAY 天任务
            public static final int PERIOD_WEEK = 2;//PERIOD_WEEK 周任务
            public static final int PERIOD_MONTH = 3;//PERIOD_MONTH 月任务

            /**
             * Type codes start at 1, so an unset type field (0) matches none of them.
             */
            public static final int TYPE_CERTIFY = 1;//TYPE_CERTIFY 实名认证
            public static final int TYPE_LEVEL = 2;//TYPE_LEVEL 升级
            public static final int TYPE_FOCUS_NUM = 3;//TYPE_FOCUS_NUM 关注主播数量
            public static final int TYPE_SEND_NORMAL_GIFT_NUM = 4;//TYPE_SEND_NORMAL_GIFT_NUM 送普通礼物数量
            public static final int TYPE_RECEIVE_NORMAL_GIFT_NUM = 5;//TYPE_RECEIVE_NORMAL_GIFT_NUM 收普通礼物数量
            public static final int TYPE_ENTER_ROOM = 6;//TYPE_ENTER_ROOM 进房间
            public static final int TYPE_FIRST_RECHARGE = 7;//TYPE_FIRST_RECHARGE 首次充值
            public static final int TYPE_AVATAR_FRAME_NUM = 8;//TYPE_AVATAR_FRAME_NUM 头像框数量
            public static final int TYPE_CAR_NUM = 9;//TYPE_CAR_NUM 座驾数量
            public static final int TYPE_GAME_LIKE_NUM = 10;//TYPE_GAME_LIKE_NUM 点赞数量
            public static final int TYPE_GAME_BE_LIKED_NUM = 11;//TYPE_GAME_BE_LIKED_NUM 被点赞的数量
            public static final int TYPE_GAME_SING_WIN_NUM = 12;//TYPE_GAME_SING_WIN_NUM 唱歌游戏赢的数量
            public static final int TYPE_GAME_GUESS_WIN_NUM = 13;//TYPE_GAME_GUESS_WIN_NUM 猜歌游戏赢的数量
            public static final int TYPE_SEND_LARGE_GIFT = 14;//TYPE_SEND_LARGE_GIFT 送大礼物
            public static final int TYPE_GAME_INVITE = 15;//TYPE_GAME_INVITE 邀请好友

            /**
             * A long, so ids beyond the int range fit.
             */
            private long id;
            private int type;
            private double target;
            private String title;
            private String content;
            private int period;
            /**
             * Inside TaskInfoBean the simple name RewardBean refers to the nested class below,
             * which shadows the empty top-level RewardBean in the same package.
             */
            private RewardBean reward;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getTarget() {
                return target;
            }

            public void setTarget(double target) {
                this.target = target;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public RewardBean getReward() {
                return reward;
            }

            public void setReward(RewardBean reward) {
                this.reward = reward;
            }

            @Keep
            public static class RewardBean {
                /**
                 * exp : 100
                 * redPacket : 1000
                 */

                private int exp;
                /**
                 * A long while exp is an int, which gives the red packet amount the wider range.
                 */
                private long redPacket;

                public int getExp() {
                    return exp;
                }

                public void setExp(int exp) {
                    this.exp = exp;
                }

                public long getRedPacket() {
                    return redPacket;
                }

                public void setRedPacket(long redPacket) {
                    this.redPacket = redPacket;
                }
            }
        }
    }
}
