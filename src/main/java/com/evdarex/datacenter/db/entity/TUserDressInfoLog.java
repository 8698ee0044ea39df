/*
 * Plain record linking a user id to a dress type, with a separate id that stays 0 until setId is
 * called.
 */
package com.evdarex.datacenter.db.entity;

import androidx.annotation.Keep;

@Keep
//用户装扮记录
public class TUserDressInfoLog {
    private long id;

    private long userId;            //用户id
    private int dressType;          //装扮类型

    public TUserDressInfoLog() {
    }

    /**
     * The giftType argument is stored as dressType.
     */
    public TUserDressInfoLog(long userId, int giftType) {
        this.userId = userId;
        this.dressType = giftType;
    }

    public int getDressType() {
        return dressType;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setDressType(int dressType) {
        this.dressType = dressType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
