package com.evdarex.sliao.ui.common.web;

/**
 * The signed-in user as WebViewBridge.getLoginUser hands it to a web page, as JSON.
 */
public class GetLoginUserBean {
    public String packageName;
    public long userId;
    public String nickname;
    public String avatar;
    public String phone;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
