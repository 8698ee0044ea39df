/*
 * Carries a list of labelled, timestamped items across Android Parcels. writeToParcel copies the
 * list into an array and writes it as a typed array. The Parcel constructor reads it back through
 * Item.CREATOR, so each Item travels as its label string followed by its long timestamp. A null
 * array read back becomes an empty list.
 */
package model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemList implements Parcelable {
    public static final Parcelable.Creator<ItemList> CREATOR = new Parcelable.Creator<ItemList>() {
        @Override
        public ItemList[] newArray(int size) {
            return new ItemList[size];
        }

        @Override
        public ItemList createFromParcel(Parcel source) {
            return new ItemList(source);
        }
    };
    public List<Item> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // items must be non-null here, because its size sizes the array that writeTypedArray
        // sends.
        Item[] itemArray = new Item[this.items.size()];
        this.items.toArray(itemArray);
        dest.writeTypedArray(itemArray, flags);
    }

    public ItemList() {
        this.items = new ArrayList<>();
    }

    public ItemList(Parcel in) {
        Item[] itemArray = in.createTypedArray(Item.CREATOR);
        if (itemArray == null) {
            this.items = new ArrayList<>();
        } else {
            // The array is wrapped in a new ArrayList because Arrays.asList is fixed-size; without
            // the wrap, add or remove on items would throw.
            this.items = new ArrayList<>(Arrays.asList(itemArray));
        }
    }

    public static class Item implements Parcelable {
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }

            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }
        };
        public String label;
        public long timestamp;

        public Item() {
        }

        public Item(Parcel in) {
            // The read order must match writeToParcel, label then timestamp, or the stream is
            // misread.
            this.label = in.readString();
            this.timestamp = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.label);
            dest.writeLong(this.timestamp);
        }
    }
}
