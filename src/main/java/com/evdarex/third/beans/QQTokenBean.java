package com.evdarex.third.beans;

import androidx.annotation.Keep;

/**
 * What a QQ sign-in hands to the app: the account's ids.
 */
@Keep
public class QQTokenBean {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
