/*
 * Holds one queued notice: its id, whether it is cyclic and may be re-queued, and the text to
 * show.
 */
package app.notice2;

public class NoticeEntry {

    public long noticeId;
    /**
     * When true, NoticeManager.pollNotice looks the id up in its current list to schedule the next
     * showing.
     */
    public boolean repeat;
    public String content;

    public NoticeEntry(long noticeId, boolean repeat, String content) {
        this.noticeId = noticeId;
        this.repeat = repeat;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
