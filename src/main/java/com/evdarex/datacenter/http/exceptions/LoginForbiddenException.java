/*
 * Exception for a forbidden login that always carries the code RESPONSE_CODE_LOGIN_FORBIDDEN (18),
 * together with a Parcelable Data payload holding a user, an end time and a reason. Data writes
 * its fields to a Parcel, and its Parcel constructor reads them back in the same order, so the two
 * must change together.
 */
package com.evdarex.datacenter.http.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.HttpResponseBaseBean;

import app.download.error.DownloadException;

public class LoginForbiddenException extends DownloadException {

    public final Data data;

    /**
     * The code is fixed by this constructor; data is stored as given, including null.
     */
    public LoginForbiddenException(String message, Data data) {
        super(HttpResponseBaseBean.RESPONSE_CODE_LOGIN_FORBIDDEN, message);
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order user, endTime, reason must match the reads in Data(Parcel); a
            // mismatch would read each value from the wrong bytes.
            dest.writeParcelable(user, flags);
            dest.writeLong(endTime);
            dest.writeString(reason);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {

            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }

        };

        /**
         * The no-arg form leaves user and reason null and endTime 0 until the setters run.
         */
        public Data() {
        }

        public Data(Parcel source) {
            // Passes TUser's class loader so the nested Parcelable user can be recreated from the
            // parcel.
            this.user = source.readParcelable(TUser.class.getClassLoader());
            this.endTime = source.readLong();
            this.reason = source.readString();
        }

        private TUser user;
        private long endTime;
        private String reason;

        public long getEndTime() {
            return endTime;
        }

        public String getReason() {
            return reason;
        }

        public TUser getUser() {
            return user;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

    }

}
