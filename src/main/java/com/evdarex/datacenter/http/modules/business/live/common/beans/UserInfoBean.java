/*
 * Mutable holder for one user's profile: chat number, gender, level, nickname, portrait, region,
 * remark, sign, user id and vip value. Plain getters and setters read and write these fields with
 * no checks. BlacksBean, SearchBlackBean, PkUsersBean and StateBean reuse it as their nested user
 * record. A field that is never set keeps its Java default, which is null for strings and 0 for
 * numbers.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans;

import androidx.annotation.Keep;

@Keep
public class UserInfoBean
{
    private String chatNo;
    private int gender;
    private int level;
    private String nickName;
    private String portrait;
    private String region;
    private String remark;
    private String sign;
    /**
     * The id is a long, so ids beyond the int range fit; an unset id reads as 0.
     */
    private long userId;
    private int vip;

    public String getChatNo()
    {
        return chatNo;
    }

    public int getGender()
    {
        return gender;
    }

    public int getLevel()
    {
        return level;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getPortrait()
    {
        return portrait;
    }

    public String getRegion()
    {
        return region;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getSign()
    {
        return sign;
    }

    public long getUserId()
    {
        return userId;
    }

    public int getVip()
    {
        return vip;
    }

    public void setChatNo(String chatNo)
    {
        this.chatNo = chatNo;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait)
    {
        this.portrait = portrait;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setVip(int vip)
    {
        this.vip = vip;
    }
}
