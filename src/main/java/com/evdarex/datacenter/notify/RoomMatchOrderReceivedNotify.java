/*
 * Carries a received match order, made up of an order id, a user and an end time. The nested data
 * class also implements Parcelable so it can be passed between Android components, which means
 * writeToParcel and the Parcel constructor must stay in step.
 */
package com.evdarex.datacenter.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomMatchOrderReceivedNotify extends BaseNotify<RoomMatchOrderReceivedNotify.RoomMatchOrderReceivedData>
{
    @androidx.annotation.Keep
    public static class RoomMatchOrderReceivedData implements Parcelable
    {
        private long orderId;
        private TUser user;
        private long endTime;

        public long getEndTime()
        {
            return endTime;
        }

        public long getOrderId()
        {
            return orderId;
        }

        public TUser getUser()
        {
            return user;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public void setOrderId(long orderId)
        {
            this.orderId = orderId;
        }

        public void setUser(TUser user)
        {
            this.user = user;
        }

        @Override
        public int describeContents()
        {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Fields are written in the order orderId, user, endTime, and the constructor reads
            // them in this same order; changing one side without the other shifts every later
            // field.
            dest.writeLong(this.orderId);
            dest.writeParcelable(this.user, flags);
            dest.writeLong(this.endTime);
        }

        private RoomMatchOrderReceivedData(Parcel in)
        {
            this.orderId = in.readLong();
            // TUser's class loader is passed so the Parcel can find TUser's creator when it reads
            // the user back.
            this.user = in.readParcelable(TUser.class.getClassLoader());
            this.endTime = in.readLong();
        }

        public static final Creator<RoomMatchOrderReceivedData> CREATOR = new Creator<RoomMatchOrderReceivedData>()
        {
            @Override
            public RoomMatchOrderReceivedData createFromParcel(Parcel source)
            {
                return new RoomMatchOrderReceivedData(source);
            }

            @Override
            public RoomMatchOrderReceivedData[] newArray(int size)
            {
                return new RoomMatchOrderReceivedData[size];
            }
        };
    }
}
