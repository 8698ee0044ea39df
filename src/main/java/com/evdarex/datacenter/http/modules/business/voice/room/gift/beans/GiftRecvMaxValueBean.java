/*
 * One flat record of a gift id, an int count, the sending user and a time value, with no nested
 * types.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.gift.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class GiftRecvMaxValueBean {
    private long giftId;
    private int num;
    /**
     * Null until set, so getSender may return null for a fresh instance.
     */
    private TUser sender;
    private long time;

    public long getGiftId() {
        return giftId;
    }

    public int getNum() {
        return num;
    }

    public TUser getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSender(TUser sender) {
        this.sender = sender;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
