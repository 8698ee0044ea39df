/*
 * Holds a list of experience-level entries, each pairing a level with an exp value, and lets the
 * list travel between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must write and read in the same order. CREATOR is what Parcel uses to rebuild
 * instances, both for the outer bean and for each ExpBean element.
 */
package com.evdarex.datacenter.http.modules.base.user.level.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 经验等级配置
 */
@Keep
public class ConfigsBean implements Parcelable {
    private ExpBean[] exps;

    public ExpBean[] getExps() {
        return exps;
    }

    public void setExps(ExpBean[] exps) {
        this.exps = exps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray writes the array length and then each element through its own
        // writeToParcel. A null array is written as a marker that createTypedArray turns back into
        // null.
        dest.writeTypedArray(exps, flags);
    }

    public ConfigsBean() {
    }

    private ConfigsBean(Parcel in) {
        exps = in.createTypedArray(ExpBean.CREATOR);
    }

    public static final Creator<ConfigsBean> CREATOR = new Creator<ConfigsBean>() {
        @Override
        public ConfigsBean createFromParcel(Parcel source) {
            return new ConfigsBean(source);
        }

        @Override
        public ConfigsBean[] newArray(int size) {
            return new ConfigsBean[size];
        }
    };

    @Keep
    public static class ExpBean implements Parcelable {
        private int level;
        private int exp;

        public int getExp() {
            return exp;
        }

        public int getLevel() {
            return level;
        }

        public void setExp(int exp) {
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
            // level is written before exp, and the Parcel constructor reads them in that same
            // order; swapping one side would silently swap the two values.
            dest.writeInt(this.level);
            dest.writeInt(this.exp);
        }

        public ExpBean() {
        }

        private ExpBean(Parcel in) {
            this.level = in.readInt();
            this.exp = in.readInt();
        }

        public static final Creator<ExpBean> CREATOR = new Creator<ExpBean>() {
            @Override
            public ExpBean createFromParcel(Parcel source) {
                return new ExpBean(source);
            }

            @Override
            public ExpBean[] newArray(int size) {
                return new ExpBean[size];
            }
        };
    }
}
