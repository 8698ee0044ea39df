/*
 * Holds a gift with a rate and an optional score, and lets Android pass it between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * gift, then rate, then score. CREATOR calls that constructor when a parcel is read back.
 */
package app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public final class GiftRating implements Parcelable {
    public ConfigBean.GiftBean gift;
    public double rate;
    /**
     * Boxed so that a missing score can be kept as null; writeValue and readValue carry that null
     * through the parcel.
     */
    public Double score;

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public Double getScore() {
        return score;
    }

    public double getRate() {
        return rate;
    }

    public void setGift(ConfigBean.GiftBean gift) {
        this.gift = gift;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.gift, flags);
        dest.writeDouble(this.rate);
        dest.writeValue(this.score);
    }

    public GiftRating() {
    }

    public GiftRating(Parcel in) {
        // Reads mirror the write order in writeToParcel; swapping any two would misread the
        // parcel.
        this.gift = in.readParcelable(ConfigBean.GiftBean.class.getClassLoader());
        this.rate = in.readDouble();
        this.score = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<GiftRating> CREATOR = new Parcelable.Creator<GiftRating>() {
        @Override
        public GiftRating createFromParcel(Parcel source) {
            return new GiftRating(source);
        }

        @Override
        public GiftRating[] newArray(int size) {
            return new GiftRating[size];
        }
    };
}
