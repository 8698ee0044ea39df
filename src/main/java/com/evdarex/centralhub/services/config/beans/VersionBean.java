/*
 * Wraps two nested version descriptions, android and ios, and makes the pair Parcelable so it can
 * be flattened into and rebuilt from a Parcel. writeToParcel writes android and then ios, and the
 * private constructor reads them back in that same order. CREATOR is the entry point the platform
 * calls to rebuild instances.
 */
package com.evdarex.centralhub.services.config.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class VersionBean implements Parcelable {
    private AndroidBean android;

    private IOSBean ios;

    public AndroidBean getAndroid() {
        return android;
    }

    public IOSBean getIos() {
        return ios;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public void setIos(IOSBean ios) {
        this.ios = ios;
    }

    public VersionBean() {
    }

    /**
     * The reads must follow the order used in writeToParcel, or each field would receive the
     * other's data. A null field written by writeParcelable reads back as null.
     */
    private VersionBean(@NonNull Parcel in) {
        android = in.readParcelable(AndroidBean.class.getClassLoader());
        ios = in.readParcelable(IOSBean.class.getClassLoader());
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(android, flags);
        dest.writeParcelable(ios, flags);
    }

    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel in) {
            return new VersionBean(in);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };
}
