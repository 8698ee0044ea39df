/*
 * Parcelable holder for one gift entry: a long id plus name, icon and effect strings. ConfigBean
 * keeps an array of these and moves them through this class's writeToParcel and CREATOR. The
 * private constructor must read the fields in the order writeToParcel writes them: the long first,
 * then the three strings.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class GiftBean implements Parcelable
{
    private long giftId;
    private String name;
    private String icon;
    private String effect;

    public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>()
    {
        @Override
        public GiftBean createFromParcel(Parcel parcel)
        {
            return new GiftBean(parcel);
        }

        @Override
        public GiftBean[] newArray(int i)
        {
            return new GiftBean[i];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getEffect()
    {
        return effect;
    }

    public long getGiftId()
    {
        return giftId;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public void setEffect(String effect)
    {
        this.effect = effect;
    }

    public void setGiftId(long giftId)
    {
        this.giftId = giftId;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // writeString accepts null and readString returns null for it, so unset strings survive
        // the round trip. An unset giftId goes over as 0.
        parcel.writeLong(this.giftId);
        parcel.writeString(this.name);
        parcel.writeString(this.icon);
        parcel.writeString(this.effect);
    }

    public GiftBean()
    {
    }

    /**
     * Must read in the order writeToParcel writes, or strings land in the wrong fields.
     */
    private GiftBean(Parcel parcel)
    {
        this.giftId = parcel.readLong();
        this.name = parcel.readString();
        this.icon = parcel.readString();
        this.effect = parcel.readString();
    }
}
