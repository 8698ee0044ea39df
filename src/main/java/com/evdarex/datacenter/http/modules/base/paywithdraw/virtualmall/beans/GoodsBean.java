/*
 * Wraps an array of GoodsInfoBean records, shared by reference through its getter and setter.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans;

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
