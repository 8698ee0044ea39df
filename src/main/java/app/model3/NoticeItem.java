/*
 * Carries one notice's id, title and content, and flattens them into an Android Parcel and back so
 * the notice can be passed between components.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeItem implements Parcelable {

    public long id;
    public String title;
    public String content;

    public NoticeItem() {
    }

    /**
     * Reads id, title and content in the same order writeToParcel writes them; both orders must
     * change together, or the id and strings read back misaligned.
     */
    public NoticeItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<NoticeItem> CREATOR = new Creator<NoticeItem>() {
        @Override
        public NoticeItem createFromParcel(Parcel in) {
            return new NoticeItem(in);
        }

        @Override
        public NoticeItem[] newArray(int size) {
            return new NoticeItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
    }
}
