/*
 * Binds BaseNotify to a payload of a gift, a room (LantaRenBaseInfo), a user, a priority and an
 * int lottery value; apart from lottery it has the same fields as LuckyGiftPondRewardData, where
 * the matching field is a long diamond.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

@Keep
public class LuckyGiftRewardNotify extends BaseNotify<LuckyGiftRewardNotify.LuckyGiftRewardData>{
    @Keep
    public static class LuckyGiftRewardData{
        private GiftBaseInfo gift;
        /**
         * An int, unlike the long diamond in the pond payload, so it cannot hold values beyond
         * Integer.MAX_VALUE (2147483647); an unset value reads as 0.
         */
        private int lottery;
        private long priority;
        private LantaRenBaseInfo room;
        private TUser user;

        public GiftBaseInfo getGift() {
            return gift;
        }

        public int getLottery() {
            return lottery;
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

        public void setLottery(int lottery) {
            this.lottery = lottery;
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
