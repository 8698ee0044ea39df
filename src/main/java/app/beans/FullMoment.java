/*
 * Moment of type 2 that carries a content detail, a comment detail and a reply detail together, on
 * top of MomentBase's time and user fields.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

public class FullMoment extends MomentBase {
    /**
     * The comment and reply beans are fully qualified because each is also named DetailBean, the
     * simple name taken by the imported content bean.
     */
    public com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean comment;
    public com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean reply;
    public DetailBean content;

    public FullMoment() {
        super(2);
    }

    public DetailBean getContent() {
        return content;
    }

    public com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean getReply() {
        return reply;
    }

    public void setComment(com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans.DetailBean comment) {
        this.comment = comment;
    }

    public void setContent(DetailBean content) {
        this.content = content;
    }

    public void setReply(com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean reply) {
        this.reply = reply;
    }
}
