package com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class ConfigBean {
    private List<PriceBean> prices;
    private Integer tactics;

    public List<PriceBean> getPrices() {
        return prices;
    }

    public void setPrices(List<PriceBean> prices) {
        this.prices = prices;
    }

    public Integer getTactics() {
        return tactics;
    }

    public void setTactics(Integer tactics) {
        this.tactics = tactics;
    }

    @Keep
    public static class PriceBean {
        private int level;
        private List<Long> video;
        private List<Long> voice;
        private List<Long> general;

        public List<Long> getGeneral() {
            return general;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<Long> getVideo() {
            return video;
        }

        public void setVideo(List<Long> video) {
            this.video = video;
        }

        public List<Long> getVoice() {
            return voice;
        }

        public void setVoice(List<Long> voice) {
            this.voice = voice;
        }

    }
}
