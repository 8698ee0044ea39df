/*
 * Auto-greet-stopped notification payload of a long id and an int reason code, typed onto
 * BaseNotify through nested Data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTAutoGreetStoppedNotify extends BaseNotify<PelteLorMQTTAutoGreetStoppedNotify.Data>
{
    @Keep
    public static class Data
    {
        private long id;
        /**
         * No reason constants are defined here, so any int is stored.
         */
        private int reason;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }
    }
}
