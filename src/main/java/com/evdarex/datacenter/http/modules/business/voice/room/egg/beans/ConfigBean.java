/*
 * Wraps one array of gift ids, stored as longs and read or replaced whole; it stays null until
 * set.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.egg.beans;

import androidx.annotation.Keep;

@Keep
public class ConfigBean {
    private long[] gifts;

    public long[] getGifts() {
        return gifts;
    }

    public void setGifts(long[] gifts) {
        this.gifts = gifts;
    }
}
