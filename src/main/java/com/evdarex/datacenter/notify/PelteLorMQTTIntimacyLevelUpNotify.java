/*
 * Payload of a user id and an intimacy value, bound to BaseNotify through nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

/**
 * 亲密度等级升级通知
 */
@Keep
public class PelteLorMQTTIntimacyLevelUpNotify extends BaseNotify<PelteLorMQTTIntimacyLevelUpNotify.Data>
{
    @Keep
    public static class Data
    {
        private long userId;
        /**
         * A double, so the value can be fractional, unlike the integer charm level elsewhere; it
         * defaults to 0.0.
         */
        private double intimacy;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public double getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(double intimacy) {
            this.intimacy = intimacy;
        }
    }
}
