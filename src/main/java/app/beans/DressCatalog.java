/*
 * Holds a count and a list of DressBean entries and lets them pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * the count first and then the list.
 */
package app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

public class DressCatalog implements Parcelable {
    public int count;
    public List<ConfigBean.DressBean> dresses;

    public void setDresses(List<ConfigBean.DressBean> dresses) {
        this.dresses = dresses;
    }

    /**
     * Assigns count; this is the only setter that writes that field.
     */
    public void setType(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // writeTypedList writes each DressBean through its own writeToParcel. A null list is
        // written as a marker that createTypedArrayList later reads back as null.
        dest.writeTypedList(this.dresses);
    }

    public DressCatalog() {
    }

    public DressCatalog(Parcel in) {
        this.count = in.readInt();
        this.dresses = in.createTypedArrayList(ConfigBean.DressBean.CREATOR);
    }

    public static final Creator<DressCatalog> CREATOR = new Creator<DressCatalog>() {
        @Override
        public DressCatalog createFromParcel(Parcel source) {
            return new DressCatalog(source);
        }

        @Override
        public DressCatalog[] newArray(int size) {
            return new DressCatalog[size];
        }
    };
}
