package com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private GeneralPriceBean general;
    private VoicePriceBean voice;
    private VideoPriceBean video;
    private Boolean isOpenMatch;
    private Boolean priceresetting;

    public GeneralPriceBean getGeneral() {
        return general;
    }

    public void setGeneral(GeneralPriceBean general) {
        this.general = general;
    }

    public VoicePriceBean getVoice() {
        return voice;
    }

    public void setVoice(VoicePriceBean voice) {
        this.voice = voice;
    }

    public VideoPriceBean getVideo() {
        return video;
    }

    public void setVideo(VideoPriceBean video) {
        this.video = video;
    }

    public Boolean getIsOpenMatch() {
        return isOpenMatch;
    }

    public void setIsOpenMatch(Boolean isOpenMatch) {
        this.isOpenMatch = isOpenMatch;
    }

    public Boolean getPriceresetting() {
        return priceresetting;
    }

    public void setPriceresetting(Boolean priceresetting) {
        this.priceresetting = priceresetting;
    }

}
