/*
 * Carries a captcha id and a captcha URL and implements Parcelable so it can be written to a
 * Parcel and rebuilt, for example in a Bundle. The Parcel constructor reads the two strings in the
 * order writeToParcel writes them.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CaptchaBean implements Parcelable {
    private String captchaId;
    private String captchaUrl;

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public CaptchaBean() {
    }

    /**
     * Reads id then URL; this must match writeToParcel's order, or the two values come back
     * swapped.
     */
    public CaptchaBean(Parcel in) {
        this.captchaId = in.readString();
        this.captchaUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<CaptchaBean> CREATOR = new Creator<CaptchaBean>() {
        @Override
        public CaptchaBean createFromParcel(Parcel in) {
            return new CaptchaBean(in);
        }

        @Override
        public CaptchaBean[] newArray(int size) {
            return new CaptchaBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(captchaId);
        dest.writeString(captchaUrl);
    }
}
