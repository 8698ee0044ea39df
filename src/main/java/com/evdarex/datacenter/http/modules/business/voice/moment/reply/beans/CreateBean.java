/*
 * Holds a single long replyId, which reads as zero until setReplyId is called.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

import androidx.annotation.Keep;

@Keep
public class CreateBean {

    private long replyId;

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }
}
