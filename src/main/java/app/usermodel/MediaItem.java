/*
 * Holds one image, either a local file or a remote one, and builds the strings a preview shows
 * through the MediaSource contract. The local flag picks the branch in both URL getters: local
 * items hand back their stored strings, and remote items go through the ImageUrlBuilder found by
 * ServiceLocator at call time. Parcel support writes and reads every field in one fixed order, so
 * the item can travel between Android components.
 */
package app.usermodel;

import com.blankj.utilcode.util.ScreenUtils;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.assets.ImageUrlBuilder;

import preview.MediaSource;

import locator.ServiceLocator;

public class MediaItem implements MediaSource {

    public String path;
    public String url;
    public int width;
    public int height;
    public Rect bounds;
    public int type;
    public boolean local;
    public boolean checked;
    public long timestamp;
    public int state;

    public MediaItem() {
    }

    /**
     * A local item returns its path unchanged. A remote item returns the builder's cropped form of
     * the path, not of url.
     */
    @Override
    public String getCroppedUrl() {
        if (local) {
            return path;
        }
        return ServiceLocator.get(ImageUrlBuilder.class).toCroppedUrl(path);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getRawUrl() {
        return this.url;
    }

    /**
     * Local: url if it is non-empty, else path (url "" and path "/a.jpg" give "/a.jpg"). Remote
     * with an empty url: a low-quality URL built from path. Remote with a url: that url sized to
     * the current screen width and height from ScreenUtils.
     */
    @Override
    public String getUrl() {
        if (local) {
            return TextUtils.isEmpty(url) ? path : url;
        }
        ImageUrlBuilder imageUrlBuilder = ServiceLocator.get(ImageUrlBuilder.class);
        return TextUtils.isEmpty(url) ? imageUrlBuilder.toLowQualityUrl(path) :
                imageUrlBuilder.toSizedUrl(url, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public String getPath() {
        return this.path;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public Rect getBounds() {
        return this.bounds;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRawUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (url, path, type, state, width, timestamp, height, checked, bounds, local)
     * must match the Parcel constructor read for read. Booleans are written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeInt(this.width);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.height);
        dest.writeInt(this.checked ? 1 : 0);
        dest.writeParcelable(this.bounds, flags);
        dest.writeInt(this.local ? 1 : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Any nonzero int reads back
     * as true. bounds is loaded with Rect's class loader.
     */
    public MediaItem(Parcel in) {
        this.url = in.readString();
        this.path = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
        this.width = in.readInt();
        this.timestamp = in.readLong();
        this.height = in.readInt();
        this.checked = in.readInt() != 0;
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.local = in.readInt() != 0;
    }

    /**
     * Lets Parcel rebuild single items through the Parcel constructor, and build empty arrays
     * sized for bulk reads.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public int getType() {
        return this.type;
    }
}
