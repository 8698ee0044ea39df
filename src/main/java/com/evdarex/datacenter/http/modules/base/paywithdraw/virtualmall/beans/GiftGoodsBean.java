/*
 * Wraps an array of gifts, each pairing its own id with a GoodsInfoBean describing the goods; the
 * gift id is a separate field from the goods' own id.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;

@Keep
public class GiftGoodsBean {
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
        /**
         * Null until setGoods is called.
         */
        private GoodsInfoBean goods;

        public GoodsInfoBean getGoods() {
            return goods;
        }

        public long getId() {
            return id;
        }

        public void setGoods(GoodsInfoBean goods) {
            this.goods = goods;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
