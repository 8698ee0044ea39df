/*
 * Wraps a single boolean saying whether an interaction happened; it reads false until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans;

import androidx.annotation.Keep;

@Keep
public class InteractionStatusBean
{
    private boolean isInteracted;

    public boolean isInteracted()
    {
        return isInteracted;
    }

    public void setInteracted(boolean interacted)
    {
        isInteracted = interacted;
    }
}
