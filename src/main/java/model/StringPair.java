/*
 * Parcelable pair of two strings, either of which may be null.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPair implements Parcelable
{
    public String first, second;

    public StringPair() {}

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }


    /**
     * Android uses this factory to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the pair holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, first then second, must match the read order in the Parcel constructor,
        // or the values come back swapped.
        dest.writeString(this.first);
        dest.writeString(this.second);
    }

    public StringPair(Parcel in) {

        this.first = in.readString();
        this.second = in.readString();
    }
}
