/*
 * Carries a type code and an array of item ids, and moves them through an Android Parcel.
 * writeToParcel writes the type, then the array length, then the array only when it is non-empty.
 * The private Parcel constructor, reached through CREATOR, reads the values back in that same
 * order.
 */
package com.evdarex.datacenter.notify.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class DressBaseInfo implements Parcelable {
    private int type;
    private long[] itemIds;

    public DressBaseInfo() {}

    public long[] getItemIds() {
        return itemIds;
    }

    public int getType() {
        return type;
    }

    public void setItemIds(long[] itemIds) {
        this.itemIds = itemIds;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // The length goes first so the reading constructor can allocate an array of the right
        // size; itemIds must be non-null before parceling, since its length is read here.
        dest.writeInt(this.itemIds.length);
        if (this.itemIds.length > 0) {
            dest.writeLongArray(this.itemIds);
        }
    }

    private DressBaseInfo(Parcel parcel) {
        this.type = parcel.readInt();
        int len = parcel.readInt();
        // A length of zero still yields an empty, non-null array, so an empty array survives a
        // round trip as an empty array.
        this.itemIds = new long[len];
        if (len > 0) {
            parcel.readLongArray(itemIds);
        }
    }

    public static final Parcelable.Creator<DressBaseInfo> CREATOR = new Parcelable.Creator<DressBaseInfo>() {
        @Override
        public DressBaseInfo createFromParcel(Parcel parcel) {
            return new DressBaseInfo(parcel);
        }

        @Override
        public DressBaseInfo[] newArray(int i) {
            return new DressBaseInfo[i];
        }
    };
}
