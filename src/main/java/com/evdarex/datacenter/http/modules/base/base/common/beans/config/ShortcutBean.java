package com.evdarex.datacenter.http.modules.base.base.common.beans.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The config's shortcut entry; parcelled with its config.
 */
@Keep
public class ShortcutBean implements Parcelable {
    public static final Parcelable.Creator<ShortcutBean> CREATOR = new Parcelable.Creator<ShortcutBean>() {
        @Override
        public ShortcutBean createFromParcel(Parcel source) {
            return new ShortcutBean(source);
        }

        @Override
        public ShortcutBean[] newArray(int size) {
            return new ShortcutBean[size];
        }
    };

    public ShortcutBean() {
    }

    public ShortcutBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
