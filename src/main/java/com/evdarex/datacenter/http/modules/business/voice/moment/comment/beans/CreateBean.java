package com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans;

import androidx.annotation.Keep;

@Keep
public class CreateBean {
    private long commentId;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

}
