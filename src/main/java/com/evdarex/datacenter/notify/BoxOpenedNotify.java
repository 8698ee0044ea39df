/*
 * Defines a notification whose payload holds a gift, a win flag, a count and a user; the payload
 * is the nested data class given to BaseNotify as its type parameter.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;

@Keep
public class BoxOpenedNotify extends BaseNotify<BoxOpenedNotify.BoxOpenedData> {
    @Keep
    public static class BoxOpenedData {
        private GiftBaseInfo gift;
        private boolean isWin;
        private int num;
        private TUser user;

        public BoxOpenedData() {
        }

        public GiftBaseInfo getGift() {
            return this.gift;
        }

        /**
         * Named getIsWin rather than isWin so that bean-style tools read the property under the
         * same name as the field, isWin.
         */
        public boolean getIsWin() {
            return this.isWin;
        }

        public int getNum() {
            return this.num;
        }

        public TUser getUser() {
            return this.user;
        }

        public void setGift(GiftBaseInfo gift) {
            this.gift = gift;
        }

        public void setIsWin(boolean isWin) {
            this.isWin = isWin;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }

    public BoxOpenedNotify() {
    }
}
