/*
 * Holds follower and following counts and a follow flag as plain int and boolean values, which
 * default to 0 and false.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

import androidx.annotation.Keep;

/**
 * @Describe 用户关注信息bean
 */
@Keep
public class FocusInfoBean {
    private int fansNum;
    private int focusNum;
    /**
     * An unset bean reads false here, the same as an explicit false.
     */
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

    public void setIsFocus(boolean focus) {
        isFocus = focus;
    }
}
