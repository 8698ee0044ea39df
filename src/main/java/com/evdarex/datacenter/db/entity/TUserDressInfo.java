/*
 * Plain record of one dress item held by a user: the user, the dress type and id, and when it
 * ends. id is a separate row key that no constructor sets, so it stays 0 until setId is called.
 */
package com.evdarex.datacenter.db.entity;

import androidx.annotation.Keep;

@Keep
//用户装扮信息
public class TUserDressInfo {
    private long id;

    private long userId;            //用户id
    private int dressType;          //装扮类型
    private long dressId;           //dress id
    private long dressEndTime;      //dress结束时间

    public TUserDressInfo() {
    }

    /**
     * Takes every field except id, which keeps its default of 0.
     */
    public TUserDressInfo(long userId, int dressType, long dressId, long dressEndTime) {
        this.userId = userId;
        this.dressType = dressType;
        this.dressId = dressId;
        this.dressEndTime = dressEndTime;
    }

    public long getDressEndTime() {
        return dressEndTime;
    }

    public long getDressId() {
        return dressId;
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

    public void setDressEndTime(long dressEndTime) {
        this.dressEndTime = dressEndTime;
    }

    public void setDressId(long dressId) {
        this.dressId = dressId;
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
