/*
 * Holds settings made up of a gift id and gift count, two boolean switches, and a low-to-high
 * integer range. The range is a nested object that may be null when not set. Accessors only store
 * and return values.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.match.beans;

import androidx.annotation.Keep;

@Keep
public class OrderInfoBean {
    private boolean acceptNewUser;
    private long giftId;
    private int giftNum;
    /**
     * The getter and setter are named getIsReceiving and setIsReceiving, not isReceiving, so the
     * accessor names differ from the usual boolean pattern.
     */
    private boolean isReceiving;
    /**
     * Stays null until set, so callers must check it before reading low or high.
     */
    private RangeBean range;

    public boolean getAcceptNewUser() {
        return acceptNewUser;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public boolean getIsReceiving() {
        return isReceiving;
    }

    public RangeBean getRange() {
        return range;
    }

    public void setAcceptNewUser(boolean acceptNewUser) {
        this.acceptNewUser = acceptNewUser;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setIsReceiving(boolean isReceiving) {
        this.isReceiving = isReceiving;
    }

    public void setRange(RangeBean range) {
        this.range = range;
    }

    @Keep
    public static class RangeBean {
        private int high;
        private int low;

        public int getHigh() {
            return high;
        }

        public int getLow() {
            return low;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setLow(int low) {
            this.low = low;
        }
    }
}
