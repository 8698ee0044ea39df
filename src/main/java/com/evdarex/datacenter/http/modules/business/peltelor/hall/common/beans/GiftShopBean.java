/*
 * Has the same shape as GiftBagBean, with a nested gift, two lottery counters and a price, but is
 * a separate type. Values of one cannot be assigned to the other without copying each field by
 * hand.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans;

import androidx.annotation.Keep;

@Keep
public class GiftShopBean
{
    /**
     * Same fields as GiftBagBean.GiftBean, but a different class.
     */
    @Keep
    public static class GiftBean
    {
        private long id;
        private double price;

        public long getId()
        {
            return id;
        }

        public double getPrice()
        {
            return price;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public void setPrice(double price)
        {
            this.price = price;
        }
    }

    /**
     * Null until setGift is called.
     */
    private GiftBean gift;
    private int lottery;
    private long lottery2;
    /**
     * This outer price is independent of gift.price; no method here derives one from the other.
     */
    private double price;

    public GiftBean getGift() {
        return gift;
    }

    public int getLottery() {
        return lottery;
    }

    public long getLottery2() {
        return lottery2;
    }

    public double getPrice() {
        return price;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public void setLottery(int lottery) {
        this.lottery = lottery;
    }

    public void setLottery2(long lottery2) {
        this.lottery2 = lottery2;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
