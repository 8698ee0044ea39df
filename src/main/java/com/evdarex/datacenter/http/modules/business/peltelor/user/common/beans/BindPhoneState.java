/*
 * Holds two phone-binding flags: whether a phone number has been bound, and whether binding is
 * required.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans;

import androidx.annotation.Keep;

@Keep
public class BindPhoneState {

    /**
     * bind : true       Boolean   是否绑定过手机号
     * must : true  Boolean    是否必须绑定手机
     */

    private Boolean bind;
    private Boolean must;

    /**
     * Boxed Boolean, so it is null when the value was absent. Unboxing it directly in a condition
     * would then throw.
     */
    public Boolean getBind() {
        return bind;
    }

    /**
     * Also a boxed Boolean, so it needs a null check before it is used as a plain boolean.
     */
    public Boolean getMust() {
        return must;
    }

    public void setBind(Boolean bind) {
        this.bind = bind;
    }

    public void setMust(Boolean must) {
        this.must = must;
    }
}
