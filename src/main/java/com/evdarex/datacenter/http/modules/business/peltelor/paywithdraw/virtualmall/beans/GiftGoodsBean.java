package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class GiftGoodsBean {
    private List<GiftBean> gifts;

    public List<GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }

    @Keep
    public static class GiftBean {
        private long id;
        private GoodsInfoBean goods;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public GoodsInfoBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsInfoBean goods) {
            this.goods = goods;
        }

    }
}
