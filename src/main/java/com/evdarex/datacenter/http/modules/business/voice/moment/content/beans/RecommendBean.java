/*
 * Wraps an array of content DetailBean entries as contents, with the same shape as FindBean and
 * ListBean; null until set.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.content.beans;

import androidx.annotation.Keep;

@Keep
public class RecommendBean {

    private DetailBean[] contents;

    public DetailBean[] getContents() {
        return contents;
    }

    public void setContents(DetailBean[] contents) {
        this.contents = contents;
    }
}
