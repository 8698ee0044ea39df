/*
 * Holds a type code, an item id and an end time, and moves them through an Android Parcel.
 * writeToParcel writes an int and two longs in field order. The private Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.evdarex.datacenter.notify.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SeatDressBaseInfo implements Parcelable {
    private int type;
    private long itemId;
    private long endTime;

    /**
     * The public no-argument constructor leaves all three fields at zero; callers fill them
     * through the setters.
     */
    public SeatDressBaseInfo() {}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; reordering only
        // one side would load each value into the wrong field.
        dest.writeInt(this.type);
        dest.writeLong(this.itemId);
        dest.writeLong(this.endTime);
    }

    private SeatDressBaseInfo(Parcel parcel) {
        this.type = parcel.readInt();
        this.itemId = parcel.readLong();
        this.endTime = parcel.readLong();
    }

    public static final Parcelable.Creator<SeatDressBaseInfo> CREATOR = new Parcelable.Creator<SeatDressBaseInfo>() {
        @Override
        public SeatDressBaseInfo createFromParcel(Parcel parcel) {
            return new SeatDressBaseInfo(parcel);
        }

        @Override
        public SeatDressBaseInfo[] newArray(int i) {
            return new SeatDressBaseInfo[i];
        }
    };
}
