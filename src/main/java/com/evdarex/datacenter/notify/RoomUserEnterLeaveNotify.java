/*
 * Carries a room enter or leave event for BaseNotify: RoomUserEnterLeaveData holds the user, the
 * user's dress array and a type, each stored and returned as is.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.DressBaseInfo;

@Keep
public class RoomUserEnterLeaveNotify extends BaseNotify<RoomUserEnterLeaveNotify.RoomUserEnterLeaveData> {

    @Keep
    public static class RoomUserEnterLeaveData {

        /**
         * An unset type is 0, so it reads as TYPE_ENTER.
         */
        public static final int TYPE_ENTER = 0;
        public static final int TYPE_LEAVE = 1;

        /**
         * 用户装饰
         */
        private DressBaseInfo[] dresses;
        /**
         * 加入或离开
         */
        private int type;
        /**
         * 用户信息
         */
        private TUser user;

        public DressBaseInfo[] getDresses() {
            return dresses;
        }

        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        /**
         * The dresses array is kept by reference and may be null or empty, so callers should not
         * assume it has entries.
         */
        public void setDresses(DressBaseInfo[] dresses) {
            this.dresses = dresses;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
