/*
 * Holds a room list split into groups, each with a type id, a name and its own array of rooms.
 * Only the room entry implements Parcelable: it writes and reads its id, name, topic, cover, hot
 * and PK flag in one fixed order, so a room can be flattened into a Parcel and rebuilt. The outer
 * and group types have no Parcel support and no logic, and either array may be null.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 语音房间列表
 */
@Keep
public class ListBean {
    /**
     * Stored and returned as the same reference; may be null when not set.
     */
    private GroupBean[] groups;

    public GroupBean[] getGroups() {
        return groups;
    }

    public void setGroups(GroupBean[] groups) {
        this.groups = groups;
    }

    @Keep
    public static class GroupBean {
        private int id;// 类型id
        private String name;// 类型名
        /**
         * Each group owns its own rooms array, so the same room id can appear in more than one
         * group.
         */
        private RoomBean[] rooms;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public RoomBean[] getRooms() {
            return rooms;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRooms(RoomBean[] rooms) {
            this.rooms = rooms;
        }


        @Keep
        public static class RoomBean implements Parcelable {
            private long id;// 房间id
            private String cover;// 房间头像
            private String name;// 房间名称
            private String topic;// 标记
            private long hot;// 房间热度
            /**
             * Exposed through getPk and setPk, so the bean property name is pk rather than isPk.
             */
            private boolean isPk;// 是否PK房间

            @Override
            public int describeContents() {
                // Returns 0 to report no file descriptors among the written contents.
                return 0;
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

            public String getName() {
                return name;
            }

            public boolean getPk() {
                return isPk;
            }

            public String getTopic() {
                return topic;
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

            public void setName(String name) {
                this.name = name;
            }

            public void setPk(boolean pk) {
                isPk = pk;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order is id, name, topic, cover, hot, isPk. It differs from the field
                // order, and the private constructor reads in this same order, so the two must
                // change together.
                dest.writeLong(this.id);
                // writeString accepts null, and readString then returns null, so missing text
                // survives the round trip.
                dest.writeString(this.name);
                dest.writeString(this.topic);
                dest.writeString(this.cover);
                dest.writeLong(this.hot);
                // The boolean goes out as one byte, 1 for true and 0 for false.
                dest.writeByte(this.isPk ? (byte) 1 : (byte) 0);
            }

            /**
             * Public no-argument constructor; fields start as 0, false and null.
             */
            public RoomBean() {
            }

            /**
             * Reads values in the order writeToParcel writes them; swapping two readString calls
             * would silently exchange name and topic.
             */
            private RoomBean(Parcel in) {
                this.id = in.readLong();
                this.name = in.readString();
                this.topic = in.readString();
                this.cover = in.readString();
                this.hot = in.readLong();
                // Only byte 1 gives true.
                this.isPk = in.readByte() == 1;
            }

            /**
             * Android finds this public static final field named CREATOR by reflection when
             * rebuilding a room from a Parcel.
             */
            public static final Parcelable.Creator<RoomBean> CREATOR = new Parcelable.Creator<RoomBean>() {
                @Override
                public RoomBean createFromParcel(Parcel source) {
                    return new RoomBean(source);
                }

                @Override
                public RoomBean[] newArray(int size) {
                    // Gives the Parcel machinery an empty array of the requested size to fill.
                    return new RoomBean[size];
                }
            };
        }
    }
}
