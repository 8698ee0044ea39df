/*
 * Binds BaseNotify to a payload of a comment id, a content id and a user; the ids are primitive
 * longs, so an unset id reads as 0 rather than null and cannot be told apart from a real id of 0.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class InteractiveCommentNotify extends BaseNotify<InteractiveCommentNotify.InteractiveCommentData>{
    @Keep
    public static class InteractiveCommentData{
        private long commentId;
        private long contentId;
        private TUser user;

        public long getCommentId() {
            return commentId;
        }

        public long getContentId() {
            return contentId;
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

        public void setUser(TUser user) {
            this.user = user;
        }
    }
}
