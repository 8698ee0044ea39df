package com.evdarex.datacenter.http.modules.base.user.mine.beans;

import androidx.annotation.Keep;

@Keep
public class RandomNicknameBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
