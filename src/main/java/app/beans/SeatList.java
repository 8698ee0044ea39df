/*
 * Holds a list of seats, each with a lock flag and an optional gift with a count. Seat and its
 * nested SeatGift both implement Parcelable, and each writes its fields in the order its Parcel
 * constructor reads them. Seat embeds SeatGift with writeParcelable, so a seat travels together
 * with its gift.
 */
package app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.List;

public class SeatList {

    public List<Seat> seats;

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public static class Seat implements Parcelable {

        public boolean locked;
        public SeatGift giftInfo;

        public SeatGift getGiftInfo() {
            return giftInfo;
        }

        public boolean getLocked() {
            return locked;
        }

        public void setGiftInfo(SeatGift giftInfo) {
            this.giftInfo = giftInfo;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats
            // only 1 as true.
            dest.writeByte((byte) (locked ? 1 : 0));
            // writeParcelable records the class name and accepts null, so a seat with no gift
            // reads back with giftInfo null.
            dest.writeParcelable(giftInfo, flags);
        }

        /**
         * Lets code build seats and fill them through setters; the Parcel constructor is used by
         * CREATOR.
         */
        public Seat() {
        }

        public static final Creator<Seat> CREATOR = new Creator<Seat>() {
            @Override
            public Seat createFromParcel(Parcel in) {
                return new Seat(in);
            }

            @Override
            public Seat[] newArray(int size) {
                return new Seat[size];
            }
        };

        public Seat(Parcel in) {
            locked = in.readByte() == (byte) 1;
            // SeatGift's class loader resolves the class name that writeParcelable wrote.
            giftInfo = in.readParcelable(SeatGift.class.getClassLoader());
        }

        public static class SeatGift implements Parcelable {

            public ConfigBean.GiftBean gift;
            public int count;

            public ConfigBean.GiftBean getGift() {
                return gift;
            }

            public int getCount() {
                return count;
            }

            public void setGift(ConfigBean.GiftBean gift) {
                this.gift = gift;
            }

            public void setCount(int count) {
                this.count = count;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeParcelable requires ConfigBean.GiftBean to be Parcelable; the constructor
                // reads it back with that class's own loader.
                dest.writeParcelable(gift, flags);
                dest.writeInt(count);
            }

            /**
             * Lets code create gifts directly; CREATOR goes through the Parcel constructor
             * instead.
             */
            public SeatGift() {
            }

            public static final Creator<SeatGift> CREATOR = new Creator<SeatGift>() {
                @Override
                public SeatGift createFromParcel(Parcel in) {
                    return new SeatGift(in);
                }

                @Override
                public SeatGift[] newArray(int size) {
                    return new SeatGift[size];
                }
            };

            /**
             * Mirrors writeToParcel, gift first and then count; swapping the order on only one
             * side would misread count.
             */
            public SeatGift(Parcel in) {
                gift = in.readParcelable(ConfigBean.GiftBean.class.getClassLoader());
                count = in.readInt();
            }
        }
    }
}
