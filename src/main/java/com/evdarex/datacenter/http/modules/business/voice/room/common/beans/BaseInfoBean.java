/*
 * Plain data holder for a list of rooms, each with a long id, an int mode, an int type and a game
 * object typed by DetailBean.GameBean; @Keep stops code shrinking from removing or renaming these
 * classes and members.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class BaseInfoBean {

    /**
     * Null until setRooms is called, so callers must check before iterating.
     */
    private RoomBean[] rooms;

    public RoomBean[] getRooms() {
        return rooms;
    }

    public void setRooms(RoomBean[] rooms) {
        this.rooms = rooms;
    }

    @Keep
    public static class RoomBean {

        /**
         * Reuses the game type nested in DetailBean instead of declaring one here.
         */
        private DetailBean.GameBean game;
        private long id;
        private int mode;
        private int type;

        public DetailBean.GameBean getGame() {
            return game;
        }

        public long getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public int getType() {
            return type;
        }

        public void setGame(DetailBean.GameBean game) {
            this.game = game;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
