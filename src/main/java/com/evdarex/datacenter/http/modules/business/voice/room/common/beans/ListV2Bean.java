/*
 * Holds a flat array of rooms rather than groups. Each room has the same id, cover, name, topic,
 * hot and PK fields as ListBean's room, plus a long column value. Unlike that type it is not
 * Parcelable, and its PK flag is read through getIsPk and setIsPk.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class ListV2Bean {
    /**
     * Stored and returned as the same reference; may be null when not set.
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
        private long id;// 房间id
        private String cover;// 房间头像
        private String name;// 房间名称
        private String topic;// 标记
        private long hot;// 房间热度
        private boolean isPk;// 是否PK房间
        /**
         * Stored and returned unchanged; reads 0 when not set.
         */
        private long column;

        public long getColumn() {
            return column;
        }

        public String getCover() {
            return cover;
        }

        public long getHot() {
            return hot;
        }

        public long getId() {
            return id;
        }

        /**
         * ListBean's room exposes the same flag as getPk, so code moving data between the two
         * types must switch accessor names.
         */
        public boolean getIsPk() {
            return isPk;
        }

        public String getName() {
            return name;
        }

        public String getTopic() {
            return topic;
        }

        public void setColumn(long column) {
            this.column = column;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setHot(long hot) {
            this.hot = hot;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsPk(boolean isPk) {
            this.isPk = isPk;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
}
