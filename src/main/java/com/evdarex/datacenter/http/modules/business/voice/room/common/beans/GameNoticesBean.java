/*
 * Holds a list of game rooms, each with cover, name, topic, owner, room id and a nested game
 * summary of game id, current players and maximum seats. Every type is a plain holder with no
 * logic or checks, so the rooms array and each nested reference can be null. Its nested RoomBean
 * and GameBean are distinct from the types of the same names in DetailBean and ListBean, so an
 * import must name the right outer class.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * 游戏房间通知
 */
@Keep
public class GameNoticesBean {
    /**
     * Returned as the same array reference, so callers share it with this object.
     */
    private RoomBean[] rooms;//	房间列表

    public RoomBean[] getRooms() {
        return rooms;
    }

    public void setRooms(RoomBean[] rooms) {
        this.rooms = rooms;
    }

    @Keep
    public static class RoomBean {
        private String cover;//	房间头像
        /**
         * Comparing game.players with game.seats shows how full a room is; for example, 3 players
         * of 8 seats leaves 5 free. Nothing here keeps players within seats.
         */
        private GameBean game;// 房间游戏
        private String name;// 房间名
        private TUser owner;
        /**
         * A primitive long, so a missing id reads 0 rather than null.
         */
        private long roomId;// 房间ID
        private String topic;//	房间主题

        public String getCover() {
            return cover;
        }

        public GameBean getGame() {
            return game;
        }

        public String getName() {
            return name;
        }

        public TUser getOwner() {
            return owner;
        }

        public long getRoomId() {
            return roomId;
        }

        public String getTopic() {
            return topic;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOwner(TUser owner) {
            this.owner = owner;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }


        /**
         * 游戏房间游戏信息
         */
        @Keep
        public static class GameBean {
            private int id;// 游戏ID
            private int players;// 当前人数
            /**
             * Holds the maximum seat count only; which seats are taken is not recorded here.
             */
            private int seats;// 最大麦位

            public int getId() {
                return id;
            }

            public int getPlayers() {
                return players;
            }

            public int getSeats() {
                return seats;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPlayers(int players) {
                this.players = players;
            }

            public void setSeats(int seats) {
                this.seats = seats;
            }
        }
    }
}
