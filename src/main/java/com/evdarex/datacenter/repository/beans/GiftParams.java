package com.evdarex.datacenter.repository.beans;

import androidx.annotation.Keep;

@Keep
public class GiftParams {
    private long userId;
    private long giftId;
    private int num;
    private int type;
    private String callId;

    public GiftParams() {
    }

    public GiftParams(String callId, int type, int num, long giftId, long userId) {
        this.callId = callId;
        this.type = type;
        this.num = num;
        this.giftId = giftId;
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

}
