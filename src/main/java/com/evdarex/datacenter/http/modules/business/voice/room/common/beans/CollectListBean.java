/*
 * Holds an array of collection entries, each with its own id, a separate roomId, a name, a cover
 * string and a luckyNo string. All values are stored and returned as given, with no checks.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import androidx.annotation.Keep;

@Keep
public class CollectListBean {

    private CollectionBean[] collections;

    public CollectionBean[] getCollections() {
        return collections;
    }

    public void setCollections(CollectionBean[] collections) {
        this.collections = collections;
    }

    @Keep
    public static class CollectionBean {

        /**
         * id and roomId are held separately, so an entry's own id need not equal the id of the
         * room it refers to.
         */
        private long id;
        private String name;
        private String cover;
        private long roomId;
        /**
         * Kept as a String rather than a number, so leading zeros or non-digit characters survive
         * as given.
         */
        private String luckyNo;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public long getRoomId() {
            return roomId;
        }

        public String getLuckyNo() {
            return luckyNo;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setLuckyNo(String luckyNo) {
            this.luckyNo = luckyNo;
        }
    }
}
