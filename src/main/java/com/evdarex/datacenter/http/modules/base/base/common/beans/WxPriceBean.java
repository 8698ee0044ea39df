/*
 * Bundles a level value, an interaction time string, a minimum and maximum price and a tip text.
 * Every field is boxed or a string, so each is null until set; Serializable lets it pass through
 * Java serialization.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WxPriceBean implements Serializable {

    private Integer lvUnlock;
    private String interactionTime;
    /**
     * Prices are boxed Long values and nothing here requires minPrice to be at most maxPrice, so a
     * caller comparing them must test for null before unboxing and must not assume their order.
     */
    private Long minPrice;
    private Long maxPrice;
    private String settingTips;

    public String getInteractionTime() {
        return interactionTime;
    }

    public Integer getLvUnlock() {
        return lvUnlock;
    }

    public Long getMaxPrice() {
        return maxPrice;
    }

    public Long getMinPrice() {
        return minPrice;
    }

    public String getSettingTips() {
        return settingTips;
    }

    public void setInteractionTime(String interactionTime) {
        this.interactionTime = interactionTime;
    }

    public void setLvUnlock(Integer lvUnlock) {
        this.lvUnlock = lvUnlock;
    }

    public void setMaxPrice(Long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Long minPrice) {
        this.minPrice = minPrice;
    }

    public void setSettingTips(String settingTips) {
        this.settingTips = settingTips;
    }
}
