package app.conversation;

/**
 * A conversation as the floating home button shows it: who it is with, that person's portrait and
 * the last message's summary.
 */
public class ConversationItem {

    public String showName;
    public String summary;
    public String portrait;

    public String getShowName() {
        return showName;
    }

    public String getSummary() {
        return summary;
    }

    public String getPortrait() {
        return portrait;
    }
}
