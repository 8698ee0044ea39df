/*
 * Parcelable holder for four ints, width, height, imgY and imgHeight, which ConfigBean carries as
 * its pkVideo value. ConfigBean writes it with writeParcelable, which records the class name
 * before calling writeToParcel here. The object is rebuilt through CREATOR and the private
 * constructor.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PkVideoBean implements Parcelable
{
    private int width;
    private int height;
    private int imgY;
    private int imgHeight;

    public static final Creator<PkVideoBean> CREATOR = new Creator<PkVideoBean>()
    {
        @Override
        public PkVideoBean createFromParcel(Parcel parcel)
        {
            return new PkVideoBean(parcel);
        }

        @Override
        public PkVideoBean[] newArray(int i)
        {
            return new PkVideoBean[i];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getHeight()
    {
        return height;
    }

    public int getImgHeight()
    {
        return imgHeight;
    }

    public int getImgY()
    {
        return imgY;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setImgHeight(int imgHeight)
    {
        this.imgHeight = imgHeight;
    }

    public void setImgY(int imgY)
    {
        this.imgY = imgY;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // None of the values has a range check, and an unset field goes over as 0. The order
        // width, height, imgY, imgHeight must match the private constructor's reads.
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.imgY);
        parcel.writeInt(this.imgHeight);
    }

    public PkVideoBean()
    {
    }

    private PkVideoBean(Parcel parcel)
    {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.imgY = parcel.readInt();
        this.imgHeight = parcel.readInt();
    }
}
