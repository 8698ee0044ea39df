/*
 * Wraps an array of FocusBean entries. Each entry holds an int fansNum, an isFocus flag, a
 * package-level LiveInfoBean and a UserInfoBean, all through plain accessors. The entry type has
 * the same shape as FansBean.FanBean but is declared separately, so values must be copied field by
 * field to move between them.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class FocusesBean {
    private FocusBean[] focuses;

    public FocusBean[] getFocuses() {
        return focuses;
    }

    public void setFocuses(FocusBean[] focuses) {
        this.focuses = focuses;
    }

    @Keep
    public static class FocusBean {

        private int fansNum;
        /**
         * getIsFocus and setIsFocus name the JavaBeans property isFocus, which matches the field;
         * the flag is false until set.
         */
        private boolean isFocus;
        private LiveInfoBean liveInfo;
        private UserInfoBean userInfo;

        public int getFansNum() {
            return fansNum;
        }

        public boolean getIsFocus() {
            return isFocus;
        }

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public void setLiveInfo(LiveInfoBean liveInfo) {
            this.liveInfo = liveInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }
    }
}
