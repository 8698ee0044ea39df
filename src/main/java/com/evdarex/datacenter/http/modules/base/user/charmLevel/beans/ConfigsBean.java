/*
 * Holds an array of level-to-experience entries and makes both the array holder and each entry
 * Parcelable, so they can travel through Android Parcels. writeToParcel writes the array with
 * writeTypedArray, and the private Parcel constructor reads it back with createTypedArray through
 * ExpBean.CREATOR, so the two must stay paired. Each entry writes its int level and then its long
 * exp, and reads them back in that same order.
 */
package com.evdarex.datacenter.http.modules.base.user.charmLevel.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ConfigsBean implements Parcelable {

    private ExpBean[] exps;

    private ConfigsBean(Parcel in) {
        // Mirrors writeToParcel: an array written with writeTypedArray is rebuilt here, and a null
        // array comes back as null.
        exps = in.createTypedArray(ExpBean.CREATOR);
    }

    public static final Creator<ConfigsBean> CREATOR = new Creator<ConfigsBean>() {
        @Override
        public ConfigsBean createFromParcel(Parcel in) {
            return new ConfigsBean(in);
        }

        @Override
        public ConfigsBean[] newArray(int size) {
            return new ConfigsBean[size];
        }
    };

    /**
     * Public no-arg constructor for building instances directly; exps stays null until set.
     */
    public ConfigsBean() {

    }

    public ExpBean[] getExps() {
        return exps;
    }

    public void setExps(ExpBean[] exps) {
        this.exps = exps;
    }

    @Keep
    public static class ExpBean  implements Parcelable {
        private int level;
        private long exp;

        private ExpBean(Parcel in) {
            // Reading must follow the write order, level then exp; reading exp first would misread
            // the parcel data.
            level = in.readInt();
            exp = in.readLong();
        }

        public static final Creator<ExpBean> CREATOR = new Creator<ExpBean>() {
            @Override
            public ExpBean createFromParcel(Parcel in) {
                return new ExpBean(in);
            }

            @Override
            public ExpBean[] newArray(int size) {
                return new ExpBean[size];
            }
        };

        public ExpBean() {

        }

        /**
         * 经验
         */
        public long getExp() {
            return exp;
        }
        /**
         * 等级
         */
        public int getLevel() {
            return level;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the layout that the Parcel constructor above reads back.
            dest.writeInt(level);
            dest.writeLong(exp);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(exps, flags);
    }
}
