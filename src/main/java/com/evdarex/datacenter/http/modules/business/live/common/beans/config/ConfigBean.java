/*
 * Holds configuration values as a Parcelable, so they can pass between Android components: a gift
 * list, a notice text, gift, charge and vip shop ids, a pay coin amount and a PK video layout.
 * writeToParcel and the private Parcel constructor form a matched pair that writes and reads the
 * same seven fields in the same order. The nested GiftBean array and the PkVideoBean go through
 * those classes' own Parcelable code. The framework uses CREATOR to rebuild instances.
 */
package com.evdarex.datacenter.http.modules.business.live.common.beans.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ConfigBean implements Parcelable
{
    private GiftBean[] gifts;
    private String notice;
    private int giftShopId;
    private int payCoin;
    private int chargeShopId;
    private PkVideoBean pkVideo;
    private int vipShopId;

    /**
     * The framework finds this field by the name CREATOR, so it must stay public, static and
     * final.
     */
    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>()
    {
        @Override
        public ConfigBean createFromParcel(Parcel parcel)
        {
            return new ConfigBean(parcel);
        }

        @Override
        public ConfigBean[] newArray(int i)
        {
            return new ConfigBean[i];
        }
    };

    @Override
    public int describeContents()
    {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public int getChargeShopId()
    {
        return chargeShopId;
    }

    public int getGiftShopId()
    {
        return giftShopId;
    }

    public GiftBean[] getGifts()
    {
        return gifts;
    }

    public String getNotice()
    {
        return notice;
    }

    public int getPayCoin()
    {
        return payCoin;
    }

    public PkVideoBean getPkVideo()
    {
        return pkVideo;
    }

    public int getVipShopId()
    {
        return vipShopId;
    }

    public void setChargeShopId(int chargeShopId)
    {
        this.chargeShopId = chargeShopId;
    }

    public void setGiftShopId(int giftShopId)
    {
        this.giftShopId = giftShopId;
    }

    public void setGifts(GiftBean[] gifts)
    {
        this.gifts = gifts;
    }

    public void setNotice(String notice)
    {
        this.notice = notice;
    }

    public void setPayCoin(int payCoin)
    {
        this.payCoin = payCoin;
    }

    public void setPkVideo(PkVideoBean pkVideo)
    {
        this.pkVideo = pkVideo;
    }

    public void setVipShopId(int vipShopId)
    {
        this.vipShopId = vipShopId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The write order must match the Parcel constructor exactly, because a Parcel stores no
        // field names. If two writeInt calls were swapped, for example giftShopId and payCoin,
        // their values would be exchanged on read with no error. A null gifts array is written as
        // length -1.
        parcel.writeTypedArray(this.gifts, i);
        parcel.writeString(this.notice);
        parcel.writeInt(this.giftShopId);
        parcel.writeInt(this.payCoin);
        parcel.writeInt(this.chargeShopId);
        // writeParcelable records PkVideoBean's class name before its contents, and a null pkVideo
        // reads back as null.
        parcel.writeParcelable(this.pkVideo, i);
        parcel.writeInt(this.vipShopId);
    }

    public ConfigBean()
    {
    }

    private ConfigBean(Parcel parcel)
    {
        // Each element is rebuilt through GiftBean.CREATOR. A length of -1, written for a null
        // array, gives null back here.
        this.gifts = parcel.createTypedArray(GiftBean.CREATOR);
        this.notice = parcel.readString();
        this.giftShopId = parcel.readInt();
        this.payCoin = parcel.readInt();
        this.chargeShopId = parcel.readInt();
        // The class loader passed here must be able to find PkVideoBean; PkVideoBean's own loader
        // is used for that.
        this.pkVideo = parcel.readParcelable(PkVideoBean.class.getClassLoader());
        this.vipShopId = parcel.readInt();
    }
}
