/*
 * Carries a single pkId string, which is null until set.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

@Keep
public class InvitePKBean
{
    private String pkId;

    public String getPkId()
    {
        return pkId;
    }

    public void setPkId(String pkId)
    {
        this.pkId = pkId;
    }
}
