/*
 * Holds a user's id, creation time, name and avatar, and makes them Parcelable so instances can
 * travel between Android components.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

public class UserItem implements Parcelable {

    public long id;
    public long createTime;
    public String name;
    public String avatar;

    public UserItem() {
    }

    /**
     * Fields are read back in writing order: the two longs first, id then createTime, then name
     * and avatar. Swapping the two longs here alone would silently exchange their values, since
     * both have the same type.
     */
    public UserItem(Parcel in) {
        id = in.readLong();
        createTime = in.readLong();
        name = in.readString();
        avatar = in.readString();
    }

    public static final Creator<UserItem> CREATOR = new Creator<UserItem>() {
        @Override
        public UserItem createFromParcel(Parcel in) {
            return new UserItem(in);
        }

        @Override
        public UserItem[] newArray(int size) {
            return new UserItem[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(createTime);
        dest.writeString(name);
        dest.writeString(avatar);
    }
}
