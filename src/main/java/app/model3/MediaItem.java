/*
 * Holds one media entry (id, type, path, size and enabled flag) that can be passed between Android
 * components as a Parcel. It resolves its path to a cropped image URL through a service looked up
 * at call time.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import locator.ServiceLocator;

import app.assets.ImageUrlBuilder;

public class MediaItem implements Parcelable {

    public long id;
    public int type;
    public String path;
    public int width;
    public int height;
    public boolean enabled;

    public MediaItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, int, string, int,
     * int, byte. Changing either order without the other misaligns every later field.
     */
    public MediaItem(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        // The boolean travels as one byte, 1 or 0 from writeToParcel; any nonzero byte reads back
        // as true.
        enabled = in.readByte() != 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        // The builder is fetched on every call rather than stored, so this relies on an
        // ImageUrlBuilder being registered with the locator whenever a URL is requested.
        ImageUrlBuilder imageUrlBuilder = ServiceLocator.get(ImageUrlBuilder.class);
        return imageUrlBuilder.toCroppedUrl(path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
