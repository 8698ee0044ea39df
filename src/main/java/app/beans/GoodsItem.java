/*
 * Holds one purchasable goods entry, built from a GoodsInfoBean by fromBean and carried between
 * Android components as a Parcelable. fromBean copies each value through the setters.
 * writeToParcel and the Parcel constructor then move the seven fields in one fixed order, which
 * both sides must keep.
 */
package app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;

public final class GoodsItem implements Parcelable {
    public long id;
    public String name;
    public double price;
    /**
     * originalPrice is a boxed Double, so unlike price it can be null, and the parcel code keeps
     * that null.
     */
    public Double originalPrice;
    public String label;
    public String desc;
    public boolean defaultFlag;

    /**
     * b must not be null. Every value is copied without a check, so null strings from the bean
     * stay null in the item.
     */
    public static GoodsItem fromBean(GoodsInfoBean b) {
        GoodsItem item = new GoodsItem();
        item.setId(b.getId());
        item.setName(b.getName());
        item.setPrice(b.getPrice());
        item.setOriginalPrice(b.getOriginalPrice());
        item.setLabel(b.getLabel());
        item.setDesc(b.getDesc());
        item.setDefault(b.isDefault());
        return item;
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public boolean isDefault() {
        return defaultFlag;
    }

    public void setDefault(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        // writeValue tags the value with its type, so a null originalPrice survives the round trip
        // where writeDouble could not hold it.
        dest.writeValue(this.originalPrice);
        dest.writeString(this.label);
        dest.writeString(this.desc);
        // The boolean is stored as a byte, 1 for true and 0 for false, and the reader treats only
        // 1 as true.
        dest.writeByte((byte) (this.defaultFlag ? 1 : 0));
    }

    public GoodsItem() {
    }

    public GoodsItem(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.price = in.readDouble();
        this.originalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.label = in.readString();
        this.desc = in.readString();
        this.defaultFlag = in.readByte() == 1;
    }

    public static final Parcelable.Creator<GoodsItem> CREATOR = new Parcelable.Creator<GoodsItem>() {
        @Override
        public GoodsItem createFromParcel(Parcel source) {
            return new GoodsItem(source);
        }

        @Override
        public GoodsItem[] newArray(int size) {
            return new GoodsItem[size];
        }
    };
}
