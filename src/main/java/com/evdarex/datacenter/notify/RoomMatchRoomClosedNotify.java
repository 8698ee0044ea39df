/*
 * Summarizes a closed match room: the server and customer users, the duration, and the income and
 * payout amounts. The nested data class is Parcelable: it writes and reads these five fields in
 * one fixed order, and CREATOR rebuilds it from a Parcel.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

@androidx.annotation.Keep
public class RoomMatchRoomClosedNotify extends BaseNotify<RoomMatchRoomClosedNotify.RoomMatchRoomClosedData>
{
    @androidx.annotation.Keep
    public static class RoomMatchRoomClosedData implements android.os.Parcelable
    {
        private TUser server;
        private TUser customer;
        /**
         * The three long fields read 0 until set, and their setters store any value.
         */
        private long duration;
        private long income;
        private long payout;

        public TUser getCustomer()
        {
            return customer;
        }

        public long getDuration()
        {
            return duration;
        }

        public long getIncome()
        {
            return income;
        }

        public long getPayout()
        {
            return payout;
        }

        public TUser getServer()
        {
            return server;
        }

        public void setCustomer(TUser customer)
        {
            this.customer = customer;
        }

        public void setDuration(long duration)
        {
            this.duration = duration;
        }

        public void setIncome(long income)
        {
            this.income = income;
        }

        public void setPayout(long payout)
        {
            this.payout = payout;
        }

        public void setServer(TUser server)
        {
            this.server = server;
        }

        @Override
        public int describeContents()
        {
            // Returning 0 says the written content holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags)
        {
            // Fields are written in the order server, customer, duration, income, payout, matching
            // the Parcel constructor; the two TUser values come first, so swapping them on one
            // side would hand the customer back as the server.
            dest.writeParcelable(this.server, flags);
            dest.writeParcelable(this.customer, flags);
            dest.writeLong(this.duration);
            dest.writeLong(this.income);
            dest.writeLong(this.payout);
        }

        /**
         * This constructor is declared explicitly because adding the private Parcel constructor
         * stops Java from supplying a default one; without it, the class could not be built with
         * no arguments.
         */
        public RoomMatchRoomClosedData()
        {
        }

        private RoomMatchRoomClosedData(android.os.Parcel in)
        {
            // Each readParcelable call uses TUser's class loader to locate the creator; a null
            // written for either user reads back as null.
            this.server = in.readParcelable(TUser.class.getClassLoader());
            this.customer = in.readParcelable(TUser.class.getClassLoader());
            this.duration = in.readLong();
            this.income = in.readLong();
            this.payout = in.readLong();
        }

        public static final Creator<RoomMatchRoomClosedData> CREATOR = new Creator<RoomMatchRoomClosedData>()
        {
            @Override
            public RoomMatchRoomClosedData createFromParcel(android.os.Parcel source)
            {
                return new RoomMatchRoomClosedData(source);
            }

            @Override
            public RoomMatchRoomClosedData[] newArray(int size)
            {
                return new RoomMatchRoomClosedData[size];
            }
        };
    }
}
