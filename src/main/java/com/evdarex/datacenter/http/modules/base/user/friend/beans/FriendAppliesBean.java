/*
 * Holds an array of friend applications, each with a user id, message, apply time and an int state
 * compared against the three STATE constants. Nothing here limits state to one of those values.
 */
package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 好友列表申请
 */
@Keep
public class FriendAppliesBean {
    /**
     * Names the nested FriendApplyBean by its full path; it is the same type as the short name.
     */
    private com.evdarex.datacenter.http.modules.base.user.friend.beans.FriendAppliesBean.FriendApplyBean[] applies;

    public com.evdarex.datacenter.http.modules.base.user.friend.beans.FriendAppliesBean.FriendApplyBean[] getApplies() {
        return applies;
    }

    public void setApplies(com.evdarex.datacenter.http.modules.base.user.friend.beans.FriendAppliesBean.FriendApplyBean[] applies) {
        this.applies = applies;
    }

    @Keep
    public static class FriendApplyBean {

        /**
         * A state that was never set stays 0 and so compares equal to STATE_WAIT; any other int,
         * such as 3, matches none of the three.
         */
        public static final int STATE_WAIT = 0;
        public static final int STATE_AGREE = 1;
        public static final int STATE_REFUSE = 2;

        private String applyMsg;
        private long applyTime;
        private int state;
        private long userId;

        public String getApplyMsg() {
            return applyMsg;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public int getState() {
            return state;
        }

        public long getUserId() {
            return userId;
        }

        public void setApplyMsg(String applyMsg) {
            this.applyMsg = applyMsg;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
