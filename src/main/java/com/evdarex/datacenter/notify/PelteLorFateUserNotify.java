/*
 * Notification payload pairing a sending user with text content and an optional packet, typed onto
 * BaseNotify through the nested data class.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PacketInfo;

/*
 * 极速相识
 */
@Keep
public class PelteLorFateUserNotify extends BaseNotify<PelteLorFateUserNotify.PelteLorFateUserData> {
    @Keep
    public static class PelteLorFateUserData {
        private TUser from;
        private PacketInfo packet;
        private String content;
        @NonNull
        public String getContent() {
            return content;
        }

        public void setContent(@NonNull String content) {
            this.content = content;
        }
        @NonNull
        public TUser getFrom() {
            return from;
        }

        public void setFrom(@NonNull TUser from) {
            this.from = from;
        }
        @Nullable
        public PacketInfo getPacket() {
            return packet;
        }
        public void setPacket(@Nullable PacketInfo packet) {
            this.packet = packet;
        }
    }
}
