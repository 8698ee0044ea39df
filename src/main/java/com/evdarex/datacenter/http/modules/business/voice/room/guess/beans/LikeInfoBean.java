/*
 * Pairs one gift id with an isFree flag; the getIsFree/setIsFree names make the bean property
 * isFree.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.guess.beans;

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

    public void setIsFree(boolean free) {
        isFree = free;
    }
}
