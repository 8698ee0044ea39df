/*
 * Holds a cover, a push URL, a quiet flag, a title and a viewed count. These are the same five
 * fields as CenterBean.LiveInfoBean, but in a separate class, so moving values between them means
 * copying each field.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

@Keep
public class StartBean
{
    private String cover;
    private String pushUrl;
    private boolean quiet;
    private String title;
    private int viewedNum;

    public String getCover()
    {
        return cover;
    }

    public String getPushUrl()
    {
        return pushUrl;
    }

    /**
     * Returns false when setQuiet was never called.
     */
    public boolean getQuiet()
    {
        return quiet;
    }

    public String getTitle()
    {
        return title;
    }

    public int getViewedNum()
    {
        return viewedNum;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setPushUrl(String pushUrl)
    {
        this.pushUrl = pushUrl;
    }

    public void setQuiet(boolean quiet)
    {
        this.quiet = quiet;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setViewedNum(int viewedNum)
    {
        this.viewedNum = viewedNum;
    }
}
