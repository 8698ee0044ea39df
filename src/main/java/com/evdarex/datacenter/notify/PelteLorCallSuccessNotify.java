/*
 * Binds BaseNotify to a payload of a call id, a user given both as a TUser and as a boxed Long id,
 * and video and voice beans taken from AgreeBean.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.AgreeBean;

@Keep
public class PelteLorCallSuccessNotify extends BaseNotify<PelteLorCallSuccessNotify.PelteLorCallSuccessData>{
    @Keep
    public static class PelteLorCallSuccessData{
        private long callId;
        private TUser user;
        /**
         * Boxed, so it may be null even when user is set; nothing here checks that it matches the
         * TUser.
         */
        private Long userId;
        /**
         * video and voice are independent references, so either, both or neither may be null.
         */
        private AgreeBean.VideoBean video;
        private AgreeBean.VoiceBean voice;

        public long getCallId() {
            return callId;
        }

        public TUser getUser() {
            return user;
        }

        public Long getUserId() {
            return userId;
        }

        public AgreeBean.VideoBean getVideo() {
            return video;
        }

        public AgreeBean.VoiceBean getVoice() {
            return voice;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public void setVideo(AgreeBean.VideoBean video) {
            this.video = video;
        }

        public void setVoice(AgreeBean.VoiceBean voice) {
            this.voice = voice;
        }
    }
}
