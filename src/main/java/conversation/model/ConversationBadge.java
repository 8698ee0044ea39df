/*
 * Parcelable holder for a title, a count and a subtitle. writeToParcel writes them as string, int,
 * string, and CREATOR reads them back in that same order through the three-argument constructor,
 * so both sides must change together.
 */
package conversation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationBadge implements Parcelable {
    public String title;
    public int count;
    public String subtitle;

    public ConversationBadge(String title, int count, String subtitle) {
        this.title = title;
        this.count = count;
        this.subtitle = subtitle;
    }

    public ConversationBadge() {
    }

    public static final Creator<ConversationBadge> CREATOR = new Creator<ConversationBadge>() {
        @Override
        public ConversationBadge createFromParcel(Parcel in) {
            // Argument order here has to follow the write order in writeToParcel.
            return new ConversationBadge(in.readString(), in.readInt(), in.readString());
        }

        @Override
        public ConversationBadge[] newArray(int size) {
            return new ConversationBadge[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int describeContents() {
        // Zero, since there are no special objects such as file descriptors to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeString(subtitle);
    }
}
