package com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans;

import androidx.annotation.Keep;

@Keep
public class ResetPriceConfigBean {
    private ConfigBean.PriceBean prices;
    private Boolean enable;
    private Long video;
    private Long voice;

    public ConfigBean.PriceBean getPrices() {
        return prices;
    }

    public void setPrices(ConfigBean.PriceBean prices) {
        this.prices = prices;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Long getVideo() {
        return video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public Long getVoice() {
        return voice;
    }

    public void setVoice(Long voice) {
        this.voice = voice;
    }

}
