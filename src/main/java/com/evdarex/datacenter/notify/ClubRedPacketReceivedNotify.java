/*
 * Defines the notification for a club red packet being opened; its nested payload, bound to
 * BaseNotify, holds the packet's base info, the opener, the sender and a remaining count.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.RedPacketBaseInfo;

@Keep
public class ClubRedPacketReceivedNotify extends BaseNotify<ClubRedPacketReceivedNotify.ClubRedPacketReceivedData> {
    @Keep
    public static class ClubRedPacketReceivedData {
        /**
         * Opener and sender are held separately; neither is derived from the other.
         */
        private TUser opener;
        private RedPacketBaseInfo packet;
        /**
         * An int defaulting to 0, so a payload without this value reads as nothing remaining.
         */
        private int remain;
        private TUser sender;

        public ClubRedPacketReceivedData() {
        }

        public TUser getOpener() {
            return opener;
        }

        public RedPacketBaseInfo getPacket() {
            return packet;
        }

        public int getRemain() {
            return remain;
        }

        public TUser getSender() {
            return sender;
        }

        public void setOpener(TUser opener) {
            this.opener = opener;
        }

        public void setPacket(RedPacketBaseInfo packet) {
            this.packet = packet;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }
    }

    public ClubRedPacketReceivedNotify() {
    }
}
