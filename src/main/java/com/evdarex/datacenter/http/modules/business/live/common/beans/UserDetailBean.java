/*
 * Collects a UserInfoBean, a LiveInfoBean, relation counts, room figures and a reward array into
 * one holder, each in its own field. RewardBean, RelationInfoBean and RoomInfoBean are nested
 * here. liveInfo uses the package-level LiveInfoBean, since this class declares no nested class
 * with that name. Everything is plain storage with getters and setters, so any field that is never
 * set stays null, 0 or false.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class UserDetailBean {
    private LiveInfoBean liveInfo;
    private RelationInfoBean relationInfo;
    /**
     * Typed with the nested UserDetailBean.RewardBean. It has the same fields as
     * RewardsBean.RewardBean but cannot be assigned to it.
     */
    private RewardBean[] rewards;
    private RoomInfoBean roomInfo;
    private UserInfoBean userInfo;

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public RelationInfoBean getRelationInfo() {
        return relationInfo;
    }

    public RewardBean[] getRewards() {
        return rewards;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setRelationInfo(RelationInfoBean relationInfo) {
        this.relationInfo = relationInfo;
    }

    public void setRewards(RewardBean[] rewards) {
        this.rewards = rewards;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Keep
    public static class RewardBean {

        private long coin;
        private UserInfoBean user;

        public long getCoin() {
            return coin;
        }

        public UserInfoBean getUser() {
            return user;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public void setUser(UserInfoBean user) {
            this.user = user;
        }
    }

    /**
     * Each count starts at 0 and the flag starts at false. Each changes only through its own
     * setter, and nothing keeps fansNum, focusNum and isFocus consistent with one another.
     */
    @Keep
    public static class RelationInfoBean {
        /**
         * fansNum : 0
         * focusNum : 0
         * isFocus :
         */

        private int fansNum;
        private int focusNum;
        private boolean isFocus;

        public int getFansNum() {
            return fansNum;
        }

        public int getFocusNum() {
            return focusNum;
        }

        public boolean getIsFocus() {
            return isFocus;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public void setFocusNum(int focusNum) {
            this.focusNum = focusNum;
        }

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }
    }

    /**
     * income is a long, while showNum and viewedNum are ints, so income can hold values beyond the
     * int range without overflowing.
     */
    @Keep
    public static class RoomInfoBean {

        private long income;
        /**
         * This roomId is stored separately from the roomId in liveInfo, and nothing in this class
         * keeps the two equal.
         */
        private String roomId;
        private int showNum;
        private int viewedNum;

        public long getIncome() {
            return income;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getShowNum() {
            return showNum;
        }

        public int getViewedNum() {
            return viewedNum;
        }

        public void setIncome(long income) {
            this.income = income;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        public void setViewedNum(int viewedNum) {
            this.viewedNum = viewedNum;
        }
    }
}
