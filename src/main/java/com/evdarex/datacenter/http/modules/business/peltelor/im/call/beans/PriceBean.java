/*
 * Holds three int prices, one each for text, video and voice. Any price never set reads as 0, so 0
 * cannot be told apart from an absent value.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class PriceBean {
    private int text;
    private int video;
    private int voice;

    public int getText() {
        return text;
    }

    public int getVideo() {
        return video;
    }

    public int getVoice() {
        return voice;
    }

    public void setText(int text) {
        this.text = text;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
