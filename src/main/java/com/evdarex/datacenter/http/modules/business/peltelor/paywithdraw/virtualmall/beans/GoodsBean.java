package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;

@Keep
public class GoodsBean {
    private GoodsInfoBean[] goods;

    public GoodsInfoBean[] getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfoBean[] goods) {
        this.goods = goods;
    }

}
