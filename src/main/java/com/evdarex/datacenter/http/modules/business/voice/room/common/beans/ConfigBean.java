/*
 * Holds config arrays (columns with nested topics, image strings and hammers) and lets the whole
 * tree pass through an Android Parcel. writeToParcel writes columns, then the images count and
 * strings, then hammers. The private Parcel constructor reads them back in that exact order, so a
 * change on one side must be matched on the other. Each nested type writes its own fields and is
 * rebuilt through its CREATOR by createTypedArray.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ConfigBean implements Parcelable {

    private ColumnBean[] columns;
    private String[] images;

    private HammerBean[] hammers;

    public ColumnBean[] getColumns() {
        return columns;
    }

    public HammerBean[] getHammers() {
        return hammers;
    }

    public String[] getImages() {
        return images;
    }

    public void setColumns(ColumnBean[] columns) {
        this.columns = columns;
    }

    public void setHammers(HammerBean[] hammers) {
        this.hammers = hammers;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public ConfigBean() {
    }

    @Override
    public int describeContents() {
        // 0 reports that no field holds special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Columns come first because the reader's first step is
        // createTypedArray(ColumnBean.CREATOR).
        dest.writeTypedArray(this.columns, flags);
        // A null images is written as length 0; the length is written first so the reader
        // can size its array before reading.
        int imagesLength = this.images == null ? 0 : this.images.length;
        dest.writeInt(imagesLength);
        // Example: images {"a","b"} writes 2 and then the string array, while null or an empty
        // array writes only 0.
        if (imagesLength > 0) {
            dest.writeStringArray(this.images);
        }
        // Hammers come last, matching the reader's final createTypedArray(HammerBean.CREATOR).
        dest.writeTypedArray(this.hammers, flags);
    }

    /**
     * Reads in the order writeToParcel wrote. A null columns or hammers array, written by
     * writeTypedArray, comes back as null from createTypedArray.
     */
    private ConfigBean(Parcel in) {
        this.columns = in.createTypedArray(ColumnBean.CREATOR);
        int imagesLength = in.readInt();
        // A null images on the writing side comes back here as an empty array, not null, since
        // only the count 0 was written.
        this.images = new String[imagesLength];
        if (imagesLength > 0) {
            // writeStringArray also wrote its own count, and readStringArray checks that count
            // against the length of the array sized above.
            in.readStringArray(this.images);
        }
        this.hammers = in.createTypedArray(HammerBean.CREATOR);
    }

    /**
     * Parcel uses this to rebuild instances; newArray only allocates, leaving every element null.
     */
    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel source) {
            return new ConfigBean(source);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };


    /**
     * Parcels as a long id followed by an int type, and the private constructor reads them back in
     * that same order.
     */
    @Keep
    public static class HammerBean implements Parcelable{

        private long id;
        private int type;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public HammerBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.type);
        }

        private HammerBean(Parcel in) {
            this.id = in.readLong();
            this.type = in.readInt();
        }

        public static final Creator<HammerBean> CREATOR = new Creator<HammerBean>() {
            @Override
            public HammerBean createFromParcel(Parcel source) {
                return new HammerBean(source);
            }

            @Override
            public HammerBean[] newArray(int size) {
                return new HammerBean[size];
            }
        };
    }

    /**
     * Writes id, then name, then its topics array, and the reader mirrors that order; a null name
     * or topics comes back as null.
     */
    @Keep
    public static class ColumnBean implements Parcelable {

        private long id;
        private String name;
        private TopicBean[] topics;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public TopicBean[] getTopics() {
            return topics;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTopics(TopicBean[] topics) {
            this.topics = topics;
        }

        public ColumnBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeTypedArray(this.topics, flags);
        }

        private ColumnBean(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.topics = in.createTypedArray(TopicBean.CREATOR);
        }

        public static final Creator<ColumnBean> CREATOR = new Creator<ColumnBean>() {
            @Override
            public ColumnBean createFromParcel(Parcel source) {
                return new ColumnBean(source);
            }

            @Override
            public ColumnBean[] newArray(int size) {
                return new ColumnBean[size];
            }
        };

        /**
         * Leaf of the config tree, holding just a long id and a string name, written and read in
         * that order.
         */
        @Keep
        public static class TopicBean implements Parcelable {

            private long id;
            private String name;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public TopicBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.name);
            }

            private TopicBean(Parcel in) {
                this.id = in.readLong();
                this.name = in.readString();
            }

            public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
                @Override
                public TopicBean createFromParcel(Parcel source) {
                    return new TopicBean(source);
                }

                @Override
                public TopicBean[] newArray(int size) {
                    return new TopicBean[size];
                }
            };
        }
    }
}
