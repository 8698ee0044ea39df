/*
 * A Parcelable holding one reward's price, time, enabled flag, count, title, content and id, with
 * plain accessors and hand-written parcel writing and reading.
 */
package app.smash;

import android.os.Parcel;
import android.os.Parcelable;

public class Reward implements Parcelable {

    public double price;
    public long time;
    public boolean enabled;
    public int count;
    public String title;
    public String content;
    public long id;

    public Reward() {}

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(long id) {
        this.id = id;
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
        // The field order here must match the reading constructor exactly; price is written last
        // even though it is declared first.
        dest.writeLong(this.time);
        // The boolean goes as one byte, 1 or 0, and reads back as true for any non-zero byte.
        dest.writeByte((byte)(this.enabled ? 1 : 0));
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.id);
        dest.writeDouble(this.price);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; swapping any two would shift
     * every later value.
     */
    public Reward(Parcel in) {
        this.time = in.readLong();
        this.enabled = in.readByte() != 0;
        this.count = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.id = in.readLong();
        this.price = in.readDouble();
    }

    /**
     * Used by Parcel to rebuild Reward instances and typed arrays when unparcelling.
     */
    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}
