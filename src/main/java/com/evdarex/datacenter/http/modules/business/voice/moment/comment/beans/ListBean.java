/*
 * Wraps an array of this package's comment DetailBean entries as comments; the array stays null
 * until set.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.comment.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {

    private DetailBean[] comments;

    public DetailBean[] getComments() {
        return comments;
    }

    public void setComments(DetailBean[] comments) {
        this.comments = comments;
    }
}
