package com.evdarex.centralhub.services.config.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The iOS entry of the version config; the Android app keeps it only to parcel the config whole.
 */
@Keep
public class IOSBean implements Parcelable {
    public IOSBean() {
    }

    private IOSBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IOSBean> CREATOR = new Creator<IOSBean>() {
        @Override
        public IOSBean createFromParcel(Parcel in) {
            return new IOSBean(in);
        }

        @Override
        public IOSBean[] newArray(int size) {
            return new IOSBean[size];
        }
    };
}
