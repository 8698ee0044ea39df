/*
 * Wraps an array of GiftBean entries, each a long gift id paired with an int count.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

@Keep
public class GiftListBean {
    private GiftBean[] gifts;

    public GiftBean[] getGifts() {
        return gifts;
    }

    public void setGifts(GiftBean[] gifts) {
        this.gifts = gifts;
    }

    @Keep
    public static class GiftBean{
        private long id;
        /**
         * An int, matching giftNum in BoxInfoBean and OpenBean, so counts pass between them
         * without narrowing.
         */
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
