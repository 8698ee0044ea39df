/*
 * Binds BaseNotify to a payload naming a gift, a room (LantaRenBaseInfo), a user, a diamond amount
 * and a priority. It has the same shape as the gift payloads in GameBoxCreatedNotify and
 * LuckyGiftRewardNotify except for its numeric field, which here is a long diamond value.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.notify.base.LantaRenBaseInfo;

@Keep
public class LuckyGiftPondRewardNotify extends BaseNotify<LuckyGiftPondRewardNotify.LuckyGiftPondRewardData>{
    @Keep
    public static class LuckyGiftPondRewardData{
        /**
         * Primitive long with no sign or range check; an unset value reads as 0.
         */
        private long diamond;
        private GiftBaseInfo gift;
        private long priority;
        private LantaRenBaseInfo room;
        private TUser user;

        public long getDiamond() {
            return diamond;
        }

        public GiftBaseInfo getGift() {
            return gift;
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

        public void setDiamond(long diamond) {
            this.diamond = diamond;
        }

        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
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
