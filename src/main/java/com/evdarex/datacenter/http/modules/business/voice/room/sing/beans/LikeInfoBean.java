/*
 * Holds a gift id and a flag for whether it is free; both default to 0 and false.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.sing.beans;

import androidx.annotation.Keep;

@Keep
public class LikeInfoBean {
    private long giftId;
    private boolean isFree;

    public long getGiftId() {
        return giftId;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }
}
