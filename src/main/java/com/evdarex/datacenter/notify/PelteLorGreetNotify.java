/*
 * Notification payload with a sender, text content and an optional packet, bound to BaseNotify
 * through the nested data class. Its fields match the fate-user payload one for one.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.PacketInfo;

/*
 * 打招呼
 */
@Keep
public class PelteLorGreetNotify extends BaseNotify<PelteLorGreetNotify.PelteLorGreetData> {
    @Keep
    public static class PelteLorGreetData {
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
