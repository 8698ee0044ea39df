/*
 * Pairs one DressBean with its slot position and an expiry time, and makes the three values
 * Parcelable. They are written and read in the same order: int, then parcelable, then long.
 * Changing one side without the other would misread every later value.
 */
package app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class DressSlot implements Parcelable {

    public int position;
    public ConfigBean.DressBean dress;
    public long expireTime;

    public int getPosition() {
        return position;
    }

    public void setDress(ConfigBean.DressBean dress) {
        this.dress = dress;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        // writeParcelable records the DressBean's class name before its data. A null dress is
        // written as a null marker, which readParcelable returns as null.
        dest.writeParcelable(this.dress, flags);
        dest.writeLong(this.expireTime);
    }

    public DressSlot() {
    }

    public DressSlot(Parcel in) {
        this.position = in.readInt();
        // The class loader of DressBean lets readParcelable find that class when it rebuilds the
        // object.
        this.dress = in.readParcelable(ConfigBean.DressBean.class.getClassLoader());
        this.expireTime = in.readLong();
    }

    public static final Creator<DressSlot> CREATOR = new Creator<DressSlot>() {
        @Override
        public DressSlot createFromParcel(Parcel source) {
            return new DressSlot(source);
        }

        @Override
        public DressSlot[] newArray(int size) {
            return new DressSlot[size];
        }
    };
}
