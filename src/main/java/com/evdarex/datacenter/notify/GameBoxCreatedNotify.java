/*
 * Carries a typed payload for BaseNotify: a gift, an int count, a long priority, a room
 * (LantaRenBaseInfo) and a user. The outer class only binds BaseNotify to the nested type, and the
 * nested class is a plain mutable bean with one getter and one setter per field. @Keep stops code
 * shrinking from removing or renaming these classes and their members.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

@Keep
public class GameBoxCreatedNotify extends BaseNotify<GameBoxCreatedNotify.GameBoxCreatedData>{
    @Keep
    public static class GameBoxCreatedData{
        private GiftBaseInfo gift;
        /**
         * Primitive count that reads as 0 when never set; the setter stores any int without a
         * range check.
         */
        private int num;
        private long priority;
        private LantaRenBaseInfo room;
        private TUser user;

        public GiftBaseInfo getGift() {
            return gift;
        }

        public int getNum() {
            return num;
        }

        public long getPriority() {
            return priority;
        }

        public LantaRenBaseInfo getRoom() {
            return room;
        }

        public TUser getUser() {
            return user;
        }

        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPriority(long priority) {
            this.priority = priority;
        }

        public void setRoom(LantaRenBaseInfo room) {
            this.room = room;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
