/*
 * Kept top-level class holding a sending user and text content. The dollar sign is part of its own
 * name and does not make it a nested class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorVideoCallEndedNotify$PelteLorVideoCallEndedData {
    private TUser from;
    private String content;
    public String getContent()
    {
        return content;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
    public TUser getFrom()
    {
        return from;
    }
    public void setFrom(TUser from)
    {
        this.from = from;
    }
}
