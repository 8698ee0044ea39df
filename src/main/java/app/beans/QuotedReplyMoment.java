/*
 * Moment of type 3 carrying a reply, the reply it quotes and the content detail, on top of
 * MomentBase's time and user fields.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

public class QuotedReplyMoment extends MomentBase {
    public com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean reply;
    /**
     * Same type as reply, so only the field chosen tells the two replies apart.
     */
    public com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean quotedReply;
    /**
     * Here the simple name DetailBean means the imported content bean; the reply beans above are
     * fully qualified to avoid the clash.
     */
    public DetailBean content;

    public QuotedReplyMoment() {
        super(3);
    }

    public DetailBean getContent() {
        return content;
    }

    public com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean getQuotedReply() {
        return quotedReply;
    }

    public com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean getReply() {
        return reply;
    }

    public void setContent(DetailBean content) {
        this.content = content;
    }

    public void setQuotedReply(com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean quotedReply) {
        this.quotedReply = quotedReply;
    }

    public void setReply(com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean reply) {
        this.reply = reply;
    }
}
