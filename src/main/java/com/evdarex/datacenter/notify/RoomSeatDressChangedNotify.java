/*
 * Holds the payload for a seat-dress change: RoomSeatDressChangedNotify binds BaseNotify to the
 * nested RoomSeatDressChangedData, whose accessors only store and return fields. Nothing is
 * validated, so each field reads as its default (0 or null) until it is set. The androidx Keep
 * annotation marks both classes so that build-time minification does not remove them.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.SeatDressBaseInfo;

@Keep
public class RoomSeatDressChangedNotify extends BaseNotify<RoomSeatDressChangedNotify.RoomSeatDressChangedData> {

    @Keep
    public static class RoomSeatDressChangedData {

        /**
         * TYPE_ADD is 0, the default of an unset int, so a payload whose type was never set reads
         * as TYPE_ADD.
         */
        public static final int TYPE_ADD = 0;
        public static final int TYPE_REMOVE = 1;

        private int dressType;
        private SeatDressBaseInfo seatDress;
        private int type;
        private TUser user;

        public int getDressType() {
            return dressType;
        }

        public SeatDressBaseInfo getSeatDress() {
            return seatDress;
        }

        public int getType() {
            return type;
        }

        public TUser getUser() {
            return user;
        }

        public void setDressType(int dressType) {
            this.dressType = dressType;
        }

        public void setSeatDress(SeatDressBaseInfo seatDress) {
            this.seatDress = seatDress;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
