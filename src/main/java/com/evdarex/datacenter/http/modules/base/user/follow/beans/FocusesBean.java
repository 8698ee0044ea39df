/*
 * Holds user ids in a boxed Long array, so the array and each element may be null.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

import androidx.annotation.Keep;

/**
 * @Describe 关注列表bean
 */
@Keep
public class FocusesBean {

    private Long[] focuses;

    public Long[] getFocuses() {
        return focuses;
    }

    public void setFocuses(Long[] focuses) {
        this.focuses = focuses;
    }
}
