/*
 * Describes one goods entry for sale: identity, name, cover icon, shop, prices, a pay-coin value,
 * a URL string and the items it contains. GoodsBean and GiftGoodsBean both reuse it. Accessors
 * only store and return values, and @Keep keeps it through code shrinking.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;

@Keep
public class GoodsInfoBean {

    private long id;
    private String name;
    private String icon;//封面图的url
    private int shopId;//商店id
    /**
     * Boxed, unlike price, so it can be null when no original price was set; unboxing it then
     * throws NullPointerException, while an unset price reads as 0.
     */
    private Double originalPrice;//原价
    private double price;//售价
    /**
     * Shared by reference and null until set.
     */
    private ItemBean[] items;
    private int payCoin;
    private String tripleUrl;

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public ItemBean[] getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public int getPayCoin() {
        return payCoin;
    }

    public double getPrice() {
        return price;
    }

    public int getShopId() {
        return shopId;
    }

    public String getTripleUrl() {
        return tripleUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItems(ItemBean[] items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayCoin(int payCoin) {
        this.payCoin = payCoin;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTripleUrl(String tripleUrl) {
        this.tripleUrl = tripleUrl;
    }

    /**
     * Distinct from QueryOrderBean.OrderBean.ItemBean, which has an int id and no time or level,
     * so the two cannot be swapped.
     */
    @Keep
    public static class ItemBean {
        private long id;//goods中的物品id
        private double num;//数量
        private long time;
        /**
         * Boxed, so it is null when no level was set, while an unset time or num reads as 0.
         */
        private Integer lvl;//等级

        public long getId() {
            return id;
        }

        public Integer getLvl() {
            return lvl;
        }

        public double getNum() {
            return num;
        }

        public long getTime() {
            return time;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLvl(Integer lvl) {
            this.lvl = lvl;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
