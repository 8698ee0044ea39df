/*
 * Holds one flag that says whether withdrawal is allowed, read and written through a getter and
 * setter pair.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.withdraw.beans;

import androidx.annotation.Keep;

@Keep
public class IsWithdrawBean {

    /**
     * isWithdraw : false   是否可提现	Boolean
     */

    private boolean isWithdraw;

    /**
     * Returns false until the flag is set, because a primitive boolean starts as false.
     */
    public boolean isWithdraw() {
        return isWithdraw;
    }

    public void setWithdraw(boolean withdraw) {
        isWithdraw = withdraw;
    }
}
