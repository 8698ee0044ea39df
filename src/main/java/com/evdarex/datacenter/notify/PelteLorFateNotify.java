/*
 * Binds BaseNotify to a payload of a content string, a sending user named from, and a nested
 * Packet value.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorFateNotify extends BaseNotify<PelteLorFateNotify.PelteLorFateData>{
    @Keep
    public static class PelteLorFateData{
        private String content;
        private TUser from;
        /**
         * Packet declares no fields, so a Packet instance holds no data; through it one can only
         * see whether packet is null or not.
         */
        private Packet packet;
        @Keep
        public static class Packet {
        }

        public String getContent() {
            return content;
        }

        public TUser getFrom() {
            return from;
        }

        public Packet getPacket() {
            return packet;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrom(TUser from) {
            this.from = from;
        }

        public void setPacket(Packet packet) {
            this.packet = packet;
        }
    }
}
