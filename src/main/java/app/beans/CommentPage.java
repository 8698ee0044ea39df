/*
 * A page of comments, where each item groups one comment detail with the list of reply details
 * under it.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean;

import java.util.List;

public class CommentPage {
    public List<CommentItem> comments;

    public List<CommentItem> getComments() {
        return comments;
    }

    public static class CommentItem {
        public DetailBean comment;
        /**
         * Replies use the reply-package DetailBean, and the list stays null until it is set.
         */
        public List<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean> replies;

        public DetailBean getComment() {
            return comment;
        }

        public List<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean> getReplies() {
            return replies;
        }

        public void setComment(DetailBean comment) {
            this.comment = comment;
        }

        public void setReplies(List<com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean> replies) {
            this.replies = replies;
        }
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }
}
