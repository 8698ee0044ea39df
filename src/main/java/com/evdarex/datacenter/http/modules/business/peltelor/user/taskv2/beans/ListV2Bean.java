/*
 * Models a second form of task list. Its tasks carry the same fields as a TaskInfoBean, but with a
 * RewardBean that holds a reward type and one ItemBean of id, num, min and max. Each TaskBean also
 * adds a rewardNum and a deadline. RewardBean and ItemBean override equals and hashCode over all
 * their fields, so rewards with the same values compare equal and hash alike, for instance as
 * HashMap keys. TaskBean and TaskInfoBean do not override them, so those two compare by identity.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class ListV2Bean {
    @Keep
    public static class TaskBean {
        @Keep
        public static class TaskInfoBean {
            @Keep
            public static class RewardBean {
                /**
                 * Codes for the type field. An unset int reads as 0, the same value as
                 * REWARD_TYPE_FIXED.
                 */
                public static final int REWARD_TYPE_FIXED = 0;
                public static final int REWARD_TYPE_RANDOM = 1;
                public static final int REWARD_TYPE_PER_MINUTES = 2;

                /**
                 * Holds num together with a min and max pair; all four fields are long and default
                 * to 0.
                 */
                @Keep
                public static class ItemBean {
                    private long id;
                    private long num;
                    private long min;
                    private long max;

                    /**
                     * Equal only to another object of exactly this class, not a subclass, with all
                     * four fields the same. Items with id, num, min, max of 5, 10, 0, 0 on both
                     * sides are equal, while changing one max to 1 makes them differ.
                     */
                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        if (o == null || getClass() != o.getClass()) return false;
                        ItemBean itemBean = (ItemBean) o;
                        return id == itemBean.id
                                && num == itemBean.num
                                && min == itemBean.min
                                && max == itemBean.max;
                    }

                    public long getId() {
                        return id;
                    }

                    public long getMax() {
                        return max;
                    }

                    public long getMin() {
                        return min;
                    }

                    public long getNum() {
                        return num;
                    }

                    @Override
                    public int hashCode() {
                        // Hashes the same four fields that equals compares, so equal items always
                        // give the same hash code.
                        return Objects.hash(id, num, min, max);
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public void setMax(long max) {
                        this.max = max;
                    }

                    public void setMin(long min) {
                        this.min = min;
                    }

                    public void setNum(long num) {
                        this.num = num;
                    }
                }

                private int type;
                private ItemBean item;

                /**
                 * Compares type and item using Objects.equals, so two rewards with null items are
                 * equal. A reward with a null item never equals one that has an item.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;
                    RewardBean that = (RewardBean) o;
                    return type == that.type && Objects.equals(item, that.item);
                }

                public ItemBean getItem() {
                    return item;
                }

                public int getType() {
                    return type;
                }

                @Override
                public int hashCode() {
                    // Relies on ItemBean.hashCode, so the result stays in line with equals. Inside
                    // Objects.hash a null item counts as 0.
                    return Objects.hash(type, item);
                }

                public void setItem(ItemBean item) {
                    this.item = item;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            private long id;
            private int type;
            private String title;
            private String content;
            private double target;
            private int period;
            /**
             * Null until setRewardV2 is called.
             */
            private RewardBean rewardV2;

            public String getContent() {
                return content;
            }

            public long getId() {
                return id;
            }

            public int getPeriod() {
                return period;
            }

            public RewardBean getRewardV2() {
                return rewardV2;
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

            public void setRewardV2(RewardBean rewardV2) {
                this.rewardV2 = rewardV2;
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
        private double completeValue;
        /**
         * A long count held on the task itself, separate from the item's num.
         */
        private long rewardNum;
        private int rewardState;
        /**
         * A long with no unit given here; it stays 0 until setDeadline is called.
         */
        private long deadline;

        public double getCompleteValue() {
            return completeValue;
        }

        public long getDeadline() {
            return deadline;
        }

        public long getRewardNum() {
            return rewardNum;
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

        public void setDeadline(long deadline) {
            this.deadline = deadline;
        }

        public void setRewardNum(long rewardNum) {
            this.rewardNum = rewardNum;
        }

        public void setRewardState(int rewardState) {
            this.rewardState = rewardState;
        }

        public void setTaskInfo(TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }
    }

    /**
     * Null until setTasks is called. getTasks returns this same array, not a copy.
     */
    private TaskBean[] tasks;

    public TaskBean[] getTasks() {
        return tasks;
    }

    public void setTasks(TaskBean[] tasks) {
        this.tasks = tasks;
    }
}
