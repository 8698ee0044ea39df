/*
 * Carries a seat list through BaseNotify in RoomSeatNumChangedData, which stores the
 * DetailBean.SeatBean array as given.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.DetailBean;

/**
 * 房间座位数量改变通知
 */
@Keep
public class RoomSeatNumChangedNotify extends BaseNotify<RoomSeatNumChangedNotify.RoomSeatNumChangedData> {

    @Keep
    public static class RoomSeatNumChangedData {

        /**
         * 房间座位列表
         */
        private DetailBean.SeatBean[] seats;

        public DetailBean.SeatBean[] getSeats() {
            return seats;
        }

        /**
         * The array reference is kept and returned as is, so a caller's changes to it show up in
         * this payload; null is accepted.
         */
        public void setSeats(DetailBean.SeatBean[] seats) {
            this.seats = seats;
        }
    }
}
