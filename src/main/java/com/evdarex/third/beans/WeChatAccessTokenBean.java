package com.evdarex.third.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's reply to the oauth2 access_token request: the token and openid, or an error code and message.
 */
@Keep
public class WeChatAccessTokenBean {
    @SerializedName("access_token")
    private String accessToken;
    private String openid;
    private int errcode;
    private String errmsg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
