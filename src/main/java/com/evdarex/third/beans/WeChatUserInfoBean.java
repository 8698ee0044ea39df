package com.evdarex.third.beans;

import androidx.annotation.Keep;

/**
 * WeChat's reply to the sns/userinfo request: the user's profile, or an error code and message.
 */
@Keep
public class WeChatUserInfoBean {
    private int errcode;
    private String errmsg;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
