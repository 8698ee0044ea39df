/*
 * Wraps a chat-ban operation in BaseNotify. RoomUserChatBanOperatedData has the same shape as
 * RoomSeatMicBanOperatedData: it holds the operator, the affected user and the type, with no
 * checks.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 用户操作禁言
 */
@Keep
public class RoomUserChatBanOperatedNotify extends BaseNotify<RoomUserChatBanOperatedNotify.RoomUserChatBanOperatedData> {

    @Keep
    public static class RoomUserChatBanOperatedData {
        /**
         * As in the mic-ban payload, 0 is TYPE_BAN_CANCEL, so a type left unset reads as
         * cancelled, not banned.
         */
        public static final int TYPE_BAN_CANCEL = 0;
        public static final int TYPE_BAN = 1;

        /**
         * 操作者
         */
        private TUser operator;
        /**
         * 类型
         */
        private int type;
        /**
         * 禁言用户
         */
        private TUser user;

        public TUser getOperator() {
            return operator;
        }

        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        /**
         * Any int is accepted, and values other than 0 and 1 are stored without complaint.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
