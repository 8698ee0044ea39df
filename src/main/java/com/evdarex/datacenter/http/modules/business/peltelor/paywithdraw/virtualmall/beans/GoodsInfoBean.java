package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;

@Keep
public class GoodsInfoBean {
    private long id;
    private String name;
    private long price;
    private Double originalPrice;
    private String label;
    private String desc;
    private boolean isDefault;
    private ItemBean[] items;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public ItemBean[] getItems() {
        return items;
    }

    public void setItems(ItemBean[] items) {
        this.items = items;
    }

    @Keep
    public static class ItemBean {
        private long id;

        public long getId() {
            return id;
        }
    }
}
