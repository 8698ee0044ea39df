/*
 * Carries a completed task for BaseNotify: UserTaskCompletedData pairs a long reward count with
 * task details of type ListV2Bean.TaskBean.TaskInfoBean.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;

@Keep
public class UserTaskCompletedNotify extends BaseNotify<UserTaskCompletedNotify.UserTaskCompletedData> {

    @Keep
    public static class UserTaskCompletedData {

        private long rewardNum;
        private ListV2Bean.TaskBean.TaskInfoBean taskInfo;

        public long getRewardNum() {
            return rewardNum;
        }

        public ListV2Bean.TaskBean.TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public void setRewardNum(long rewardNum) {
            this.rewardNum = rewardNum;
        }

        /**
         * The task info reference is stored as given; nothing checks that it is non-null or that
         * rewardNum agrees with it.
         */
        public void setTaskInfo(ListV2Bean.TaskBean.TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }
    }
}
