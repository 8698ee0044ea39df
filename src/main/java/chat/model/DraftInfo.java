/*
 * A Serializable draft attached to a ConversationInfo, holding the unsent text and its time;
 * toString prints them as draftText and draftTime.
 */
package chat.model;

import java.io.Serializable;

public class DraftInfo implements Serializable {
    public String text;
    public long time;

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DraftInfo{" +
                "draftText='" + text + '\'' +
                ", draftTime=" + time +
                '}';
    }
}
