/*
 * Binds BaseNotify to a payload that carries only an array of GameNoticesBean.RoomBean; the getter
 * and setter hand out and keep the same array reference, so a change made through either side is
 * shared.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.GameNoticesBean;

@Keep
public class GameRoomListChangedNotify extends BaseNotify<GameRoomListChangedNotify.GameRoomListChangedData>{
    @Keep
    public static class GameRoomListChangedData{
        private GameNoticesBean.RoomBean[] rooms;

        public GameNoticesBean.RoomBean[] getRooms() {
            return rooms;
        }

        public void setRooms(GameNoticesBean.RoomBean[] rooms) {
            this.rooms = rooms;
        }
    }
}
