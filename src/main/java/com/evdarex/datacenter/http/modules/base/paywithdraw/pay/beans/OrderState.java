/*
 * Carries an order's success flag and state as boxed values, so either is null when unset, and
 * unboxing it then throws NullPointerException.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans;

import androidx.annotation.Keep;

@Keep
public class OrderState {
    private Boolean success;//支付成功状态
    private Integer state;//订单状态

    public Integer getState() {
        return state;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
