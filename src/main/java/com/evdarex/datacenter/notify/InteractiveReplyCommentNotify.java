/*
 * Binds BaseNotify to a payload that adds a third id to the comment shape: content, comment and
 * reply ids, plus the acting user, with each id a primitive long.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class InteractiveReplyCommentNotify extends BaseNotify<InteractiveReplyCommentNotify.InteractiveReplyCommentData>{
    @Keep
    public static class InteractiveReplyCommentData{
        private long commentId;
        private long contentId;
        /**
         * Like the other two ids, an unset value reads as 0, and nothing here ties replyId to
         * commentId or contentId.
         */
        private long replyId;
        private TUser user;

        public long getCommentId() {
            return commentId;
        }

        public long getContentId() {
            return contentId;
        }

        public long getReplyId() {
            return replyId;
        }

        public TUser getUser() {
            return user;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public void setReplyId(long replyId) {
            this.replyId = replyId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
