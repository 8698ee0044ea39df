/*
 * Holds privilege configuration in two tables and makes all of it Parcelable. One table maps each
 * level to an int array of privileges, the other maps each vip value to such an array. The outer
 * writeToParcel writes levelPrivileges and then vipPrivileges as typed arrays, and the Parcel
 * constructor reads them back in that order through each nested CREATOR. Both nested beans share
 * one layout: the key int, an element count, then the int array only when the count is above zero.
 */
package com.evdarex.datacenter.http.modules.base.user.privilege.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ConfigsBean implements Parcelable {
    private LevelPrivilegeBean[] levelPrivileges;
    private VipPrivilegeBean[] vipPrivileges;

    public LevelPrivilegeBean[] getLevelPrivileges() {
        return levelPrivileges;
    }

    public VipPrivilegeBean[] getVipPrivileges() {
        return vipPrivileges;
    }

    public void setLevelPrivileges(LevelPrivilegeBean[] levelPrivileges) {
        this.levelPrivileges = levelPrivileges;
    }

    public void setVipPrivileges(VipPrivilegeBean[] vipPrivileges) {
        this.vipPrivileges = vipPrivileges;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: levelPrivileges must be written first because the Parcel constructor
        // reads the level array before the vip array. A null array round-trips back as null
        // through writeTypedArray and createTypedArray.
        dest.writeTypedArray(this.levelPrivileges, flags);
        dest.writeTypedArray(this.vipPrivileges, flags);
    }

    public ConfigsBean() {
    }

    private ConfigsBean(Parcel in) {
        this.levelPrivileges = in.createTypedArray(LevelPrivilegeBean.CREATOR);
        this.vipPrivileges = in.createTypedArray(VipPrivilegeBean.CREATOR);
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
    public static class LevelPrivilegeBean implements Parcelable {
        private int level;
        private int[] privileges;

        public int getLevel() {
            return level;
        }

        public int[] getPrivileges() {
            return privileges;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPrivileges(int[] privileges) {
            this.privileges = privileges;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.level);
            // The count is written ahead of the array so the reader can allocate an array of
            // exactly that size before filling it. For level 3 with privileges {1, 2}, the parcel
            // gets 3 and 2, then writeIntArray's own length 2 followed by 1 and 2. With an empty
            // array only 3 and 0 are written.
            dest.writeInt(this.privileges.length);
            if (this.privileges.length > 0) {
                dest.writeIntArray(this.privileges);
            }
        }

        public LevelPrivilegeBean() {
        }

        private LevelPrivilegeBean(Parcel in) {
            this.level = in.readInt();
            // Allocates from the count written above. readIntArray then fills this array in place
            // and expects the length stored by writeIntArray to match it, so count and array must
            // stay in sync with the writer. With a count of zero nothing more was written, so the
            // read is skipped.
            this.privileges = new int[in.readInt()];
            if (this.privileges.length > 0) {
                in.readIntArray(this.privileges);
            }
        }

        public static final Creator<LevelPrivilegeBean> CREATOR = new Creator<LevelPrivilegeBean>() {
            @Override
            public LevelPrivilegeBean createFromParcel(Parcel source) {
                return new LevelPrivilegeBean(source);
            }

            @Override
            public LevelPrivilegeBean[] newArray(int size) {
                return new LevelPrivilegeBean[size];
            }
        };
    }

    @Keep
    public static class VipPrivilegeBean implements Parcelable {
        private int vip;
        private int[] privileges;

        public int[] getPrivileges() {
            return privileges;
        }

        public int getVip() {
            return vip;
        }

        public void setPrivileges(int[] privileges) {
            this.privileges = privileges;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.vip);
            // Uses the same count-then-array layout as LevelPrivilegeBean, with vip as the leading
            // int. The Parcel constructor reads vip, then the count, then the array.
            dest.writeInt(this.privileges.length);
            if (this.privileges.length > 0) {
                dest.writeIntArray(this.privileges);
            }
        }

        public VipPrivilegeBean() {
        }

        private VipPrivilegeBean(Parcel in) {
            this.vip = in.readInt();
            this.privileges = new int[in.readInt()];
            if (this.privileges.length > 0) {
                in.readIntArray(this.privileges);
            }
        }

        public static final Creator<VipPrivilegeBean> CREATOR = new Creator<VipPrivilegeBean>() {
            @Override
            public VipPrivilegeBean createFromParcel(Parcel source) {
                return new VipPrivilegeBean(source);
            }

            @Override
            public VipPrivilegeBean[] newArray(int size) {
                return new VipPrivilegeBean[size];
            }
        };
    }
}
