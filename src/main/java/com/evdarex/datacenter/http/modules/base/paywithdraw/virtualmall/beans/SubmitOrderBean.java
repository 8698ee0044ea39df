/*
 * Carries the result of submitting an order: its long id and a needOutPay flag, which reads as
 * false when never set.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;

@Keep
public class SubmitOrderBean {

    private long id;//订单编号
    private boolean needOutPay;

    public long getId() {
        return id;
    }

    public boolean getNeedOutPay() {
        return needOutPay;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNeedOutPay(boolean needOutPay) {
        this.needOutPay = needOutPay;
    }
}
