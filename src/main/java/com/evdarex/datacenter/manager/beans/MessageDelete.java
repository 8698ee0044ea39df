/*
 * Adds two private strings, my and you, to MessageCustomeBase; both start as null and change only
 * through their setters.
 */
package com.evdarex.datacenter.manager.beans;

import androidx.annotation.Keep;

@Keep
public class MessageDelete extends MessageCustomeBase {

    private String my;
    private String you;

    public String getMy() {
        return my;
    }

    public String getYou() {
        return you;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public void setYou(String you) {
        this.you = you;
    }
}
