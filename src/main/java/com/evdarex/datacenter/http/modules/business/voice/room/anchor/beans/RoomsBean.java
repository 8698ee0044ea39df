/*
 * Holds a list of voice rooms: the outer class wraps one array, and each nested RoomBean carries a
 * room id, name, topic, cover text and an owning TUser, all through plain getters and setters.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.anchor.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class RoomsBean {
    /**
     * Null until setRooms runs; getRooms returns this same array, not a copy, so edits through it
     * change the bean.
     */
    private RoomBean[] rooms;

    public RoomBean[] getRooms() {
        return rooms;
    }

    public void setRooms(RoomBean[] rooms) {
        this.rooms = rooms;
    }

    @Keep
    public static class RoomBean{
        private String cover;
        private String name;
        private TUser owner;
        private long roomId;
        private String topic;

        public String getCover() {
            return cover;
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
    }
}
