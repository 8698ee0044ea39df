/*
 * Group mute notification whose payload is a user id as a long plus a mute flag, typed onto
 * BaseNotify through nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMGroupMuteNotify extends BaseNotify<PelteLorIMGroupMuteNotify.Data>
{
    @Keep
    public static class Data
    {
        private long user;
        private boolean isMuted;

        public long getUser() {
            return user;
        }

        public void setUser(long user) {
            this.user = user;
        }

        public boolean isMuted() {
            return isMuted;
        }

        /**
         * Bean-style setter for the isMuted flag, which starts false.
         */
        public void setMuted(boolean muted) {
            isMuted = muted;
        }
    }
}
