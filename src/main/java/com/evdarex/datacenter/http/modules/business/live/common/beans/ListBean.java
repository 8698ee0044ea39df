/*
 * Wraps an array of LiveBean entries. Each entry pairs an anchor, typed as UserInfoBean, with a
 * package-level LiveInfoBean, plus isFocus and isPK flags. Every member is a plain accessor with
 * no checks.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {

    private LiveBean[] lives;

    public LiveBean[] getLives() {
        return lives;
    }

    public void setLives(LiveBean[] lives) {
        this.lives = lives;
    }

    @Keep
    public static class LiveBean {

        /**
         * Here the anchor is a UserInfoBean, not a DetailBean.AnchorInfoBean, so code that moves
         * between the two types has to map the fields by hand.
         */
        private UserInfoBean anchorInfo;
        private boolean isFocus;
        private boolean isPK;
        private LiveInfoBean liveInfo;

        public UserInfoBean getAnchorInfo() {
            return anchorInfo;
        }

        public boolean getIsFocus() {
            return isFocus;
        }

        public boolean getIsPK() {
            return isPK;
        }

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public void setAnchorInfo(UserInfoBean anchorInfo) {
            this.anchorInfo = anchorInfo;
        }

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public void setIsPK(boolean isPK) {
            this.isPK = isPK;
        }

        public void setLiveInfo(LiveInfoBean liveInfo) {
            this.liveInfo = liveInfo;
        }
    }
}
