/*
 * Holds user ids as a boxed Long array, so the array and any element may be null.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

import androidx.annotation.Keep;

/**
 * @Describe 粉丝Bean
 */
@Keep
public class FansBean {

    private Long[] fans;

    public Long[] getFans() {
        return fans;
    }

    public void setFans(Long[] fans) {
        this.fans = fans;
    }
}
