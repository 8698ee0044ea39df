/*
 * Wraps an array of AnchorBean entries. Each entry holds an int fansNum, an isFocus flag, a
 * package-level LiveInfoBean and a UserInfoBean through plain accessors that do no checks. It has
 * the same shape as the fan and focus entry types but is declared on its own, so it is not
 * interchangeable with them.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class SearchAnchorBean {
    /**
     * Stays null until setAnchors runs, and getAnchors returns that same array rather than a copy.
     */
    private AnchorBean[] anchors;

    public AnchorBean[] getAnchors() {
        return anchors;
    }

    public void setAnchors(AnchorBean[] anchors) {
        this.anchors = anchors;
    }

    @Keep
    public static class AnchorBean {

        private int fansNum;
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
