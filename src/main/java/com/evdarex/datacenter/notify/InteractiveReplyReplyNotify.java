/*
 * Binds BaseNotify to a payload of a content id, a reply id, a second reply id named srcReplyId,
 * and a user; all three ids are primitive longs that default to 0.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class InteractiveReplyReplyNotify extends BaseNotify<InteractiveReplyReplyNotify.InteractiveReplyReplyData>{
    @Keep
    public static class InteractiveReplyReplyData{
        private long contentId;
        private long replyId;
        /**
         * Kept apart from replyId; nothing here requires the two to differ, so equal values are
         * stored unchanged.
         */
        private long srcReplyId;
        private TUser user;

        public long getContentId() {
            return contentId;
        }

        public long getReplyId() {
            return replyId;
        }

        public long getSrcReplyId() {
            return srcReplyId;
        }

        public TUser getUser() {
            return user;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public void setReplyId(long replyId) {
            this.replyId = replyId;
        }

        public void setSrcReplyId(long srcReplyId) {
            this.srcReplyId = srcReplyId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
