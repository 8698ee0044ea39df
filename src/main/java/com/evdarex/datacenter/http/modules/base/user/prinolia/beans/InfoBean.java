/*
 * Holds a user's gift wall as an array of GiftBean entries, each giving a gift id as a long and a
 * count as an int; it is plain data with no Parcelable support or validation.
 */
package com.evdarex.datacenter.http.modules.base.user.prinolia.beans;

import androidx.annotation.Keep;

/**
 * 用户礼物墙信息
 */
@Keep
public class InfoBean {
    private GiftBean[] gifts;

    public GiftBean[] getGifts() {
        return gifts;
    }

    public void setGifts(GiftBean[] gifts) {
        this.gifts = gifts;
    }

    @Keep
    public static class GiftBean {
        private long id;
        private int num;

        public long getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
