/*
 * Holds two optional sub-objects, video and voice, each a channel string paired with a token
 * string. The two nested classes have the same shape but are separate types. Either field stays
 * null when unset, so a caller must check the one it needs before reading its channel or token.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans;

import androidx.annotation.Keep;

@Keep
public class AgreeBean {

    private VideoBean video;
    private VoiceBean voice;

    public VideoBean getVideo() {
        return video;
    }

    public VoiceBean getVoice() {
        return voice;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public void setVoice(VoiceBean voice) {
        this.voice = voice;
    }

    @Keep
    public static class VideoBean {
        /**
         * Channel and token are set independently, and nothing here checks that both are present.
         */
        private String channel;
        private String token;

        public String getChannel() {
            return channel;
        }

        public String getToken() {
            return token;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    @Keep
    public static class VoiceBean {
        private String channel;
        private String token;

        public String getChannel() {
            return channel;
        }

        public String getToken() {
            return token;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
