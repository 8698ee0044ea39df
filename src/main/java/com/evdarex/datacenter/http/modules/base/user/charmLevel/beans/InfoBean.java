package com.evdarex.datacenter.http.modules.base.user.charmLevel.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private int level;
    private long exp;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

}
