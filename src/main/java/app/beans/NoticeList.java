/*
 * A list of notices, each with an int type, the user, a time and a nested content holding a title
 * and its own createTime.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class NoticeList {
    public List<Notice> notices;

    public static class Notice {
        /**
         * A free int code; nothing here checks or interprets its values.
         */
        public int type;
        public TUser user;
        /**
         * The notice's time and its content's createTime are separate fields, and neither is
         * derived from the other.
         */
        public long time;
        public NoticeContent content;

        /**
         * Static nested, so a NoticeContent can be built without a Notice and attached later with
         * setContent.
         */
        public static class NoticeContent {
            public String title;
            public long createTime;

            public long getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public long getTime() {
            return time;
        }

        public TUser getUser() {
            return user;
        }

        public NoticeContent getContent() {
            return content;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setContent(NoticeContent content) {
            this.content = content;
        }
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }
}
