/*
 * Wraps an array of reply DetailBean entries as replies; the array stays null until set.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

import androidx.annotation.Keep;

@Keep
public class FindBean {

    private DetailBean[] replies;

    public DetailBean[] getReplies() {
        return replies;
    }

    public void setReplies(DetailBean[] replies) {
        this.replies = replies;
    }
}
