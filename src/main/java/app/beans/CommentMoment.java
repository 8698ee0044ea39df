/*
 * Moment of type 1 that pairs a content detail with a comment detail; the constructor fixes the
 * type, and the time and user fields come from MomentBase.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

public class CommentMoment extends MomentBase {
    public DetailBean content;
    /**
     * Written fully qualified because its simple name DetailBean clashes with the imported content
     * bean.
     */
    public com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean comment;

    public CommentMoment() {
        super(1);
    }

    public com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean getComment() {
        return comment;
    }

    public DetailBean getContent() {
        return content;
    }

    public void setComment(com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean comment) {
        this.comment = comment;
    }

    public void setContent(DetailBean content) {
        this.content = content;
    }
}
