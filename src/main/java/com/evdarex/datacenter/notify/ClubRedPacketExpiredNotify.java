/*
 * Defines the notification for an expired club red packet; its nested payload, bound to
 * BaseNotify, carries the packet's base info and a sender reduced to a numeric id.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.notify.base.RedPacketBaseInfo;

@Keep
public class ClubRedPacketExpiredNotify extends BaseNotify<ClubRedPacketExpiredNotify.ClubRedPacketExpiredData> {
    @Keep
    public static class ClubRedPacketExpiredData {
        private RedPacketBaseInfo packet;
        /**
         * Unlike other red packet notifications, the sender here is not a TUser but a nested
         * holder with just an id.
         */
        private ClubRedPacketExpiredDataSender sender;

        @Keep
        public static class ClubRedPacketExpiredDataSender {
            /**
             * Reads as 0 when never set, indistinguishable here from an id of 0.
             */
            private long id;

            public ClubRedPacketExpiredDataSender() {
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }
        }

        public ClubRedPacketExpiredData() {
        }

        public RedPacketBaseInfo getPacket() {
            return packet;
        }

        public ClubRedPacketExpiredDataSender getSender() {
            return sender;
        }

        public void setPacket(RedPacketBaseInfo packet) {
            this.packet = packet;
        }

        public void setSender(ClubRedPacketExpiredDataSender sender) {
            this.sender = sender;
        }
    }

    public ClubRedPacketExpiredNotify() {
    }
}
