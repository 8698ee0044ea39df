/*
 * Holds one long deadline value that reads 0 until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans;

import androidx.annotation.Keep;

@Keep
public class UnPurchaseDiscountDeadlineBean
{
    private long deadline;

    public long getDeadline()
    {
        return deadline;
    }

    public void setDeadline(long deadline)
    {
        this.deadline = deadline;
    }
}
