/*
 * Binds BaseNotify to a payload of a long callId plus optional kill and release flags, a release
 * time and a tips string.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorCallRoomPornNotify extends BaseNotify<PelteLorCallRoomPornNotify.PelteLorCallRoomPornData>{
    @Keep
    public static class PelteLorCallRoomPornData{
        private long callId;
        /**
         * kill, release and releaseTime are boxed types, so each is null when absent; a caller
         * that unboxes one directly, as in if (getKill()), throws NullPointerException when the
         * value is missing.
         */
        private Boolean kill;
        private Boolean release;
        private Long releaseTime;
        private String tips;

        public long getCallId() {
            return callId;
        }

        public Boolean getKill() {
            return kill;
        }

        public Boolean getRelease() {
            return release;
        }

        public Long getReleaseTime() {
            return releaseTime;
        }

        public String getTips() {
            return tips;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setKill(Boolean kill) {
            this.kill = kill;
        }

        public void setRelease(Boolean release) {
            this.release = release;
        }

        public void setReleaseTime(Long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
