/*
 * Carries a chat id and a password as two strings through plain getters and setters that do no
 * checks or changes; @Keep keeps the names through shrinking.
 */
package com.evdarex.datacenter.http.modules.business.im.iminfo.beans;

import androidx.annotation.Keep;

@Keep
public class LoginInfoBean {

    private String chatId;
    private String password;

    public String getChatId() {
        return chatId;
    }

    public String getPassword() {
        return password;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
