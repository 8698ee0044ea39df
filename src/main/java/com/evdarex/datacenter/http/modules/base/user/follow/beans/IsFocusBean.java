/*
 * Holds an array of per-user entries, each pairing a user id with a boolean focus flag.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

import androidx.annotation.Keep;

/**
 * @Describe 是否已经关注bean
 */
@Keep
public class IsFocusBean {
    private FocusBean[] focuses;

    public FocusBean[] getFocuses() {
        return focuses;
    }

    public void setFocuses(FocusBean[] focuses) {
        this.focuses = focuses;
    }

    /**
     * Inside IsFocusBean this nested name hides the top-level FocusBean class of the same package,
     * so references here mean this class.
     */
    @Keep
    public static class FocusBean {
        private boolean isFocus;
        private long userId;

        public boolean getIsFocus() {
            return isFocus;
        }

        public long getUserId() {
            return userId;
        }

        public void setIsFocus(boolean focus) {
            isFocus = focus;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
