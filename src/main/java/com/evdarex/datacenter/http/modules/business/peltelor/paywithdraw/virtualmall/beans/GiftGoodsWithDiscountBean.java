package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class GiftGoodsWithDiscountBean {
    private List<GiftGoodsBean.GiftBean> gifts;

    public List<GiftGoodsBean.GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftGoodsBean.GiftBean> gifts) {
        this.gifts = gifts;
    }

}
