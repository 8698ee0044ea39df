/*
 * Defines the notification for a club red packet being sent; its nested payload, bound to
 * BaseNotify, pairs the packet's base info with the sending user.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.RedPacketBaseInfo;

@Keep
public class ClubRedPacketNotify extends BaseNotify<ClubRedPacketNotify.ClubRedPacketData> {
    @Keep
    public static class ClubRedPacketData {
        private RedPacketBaseInfo packet;
        /**
         * A full TUser, whereas the expired notification keeps only the sender's id.
         */
        private TUser sender;

        public ClubRedPacketData() {
        }

        public RedPacketBaseInfo getPacket() {
            return packet;
        }

        public TUser getSender() {
            return sender;
        }

        public void setPacket(RedPacketBaseInfo packet) {
            this.packet = packet;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }
    }

    public ClubRedPacketNotify() {
    }
}
