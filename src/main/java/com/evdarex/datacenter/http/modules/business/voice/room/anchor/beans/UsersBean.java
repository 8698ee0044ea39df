/*
 * Lists users each tied to a room: UserBean pairs a TUser with a room id and a hot value, and the
 * outer class wraps them in one array.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.anchor.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class UsersBean {
    private UserBean[] users;

    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean{
        /**
         * Kept as a long and defaults to 0; nothing here orders users by it.
         */
        private long hot;
        private long roomId;
        private TUser user;

        public long getHot() {
            return hot;
        }

        public long getRoomId() {
            return roomId;
        }

        public TUser getUser() {
            return user;
        }

        public void setHot(long hot) {
            this.hot = hot;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
