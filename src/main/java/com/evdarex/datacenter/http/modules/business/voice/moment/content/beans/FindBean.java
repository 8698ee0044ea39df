/*
 * Wraps an array of content DetailBean entries as contents; the array stays null until set.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.content.beans;

import androidx.annotation.Keep;

@Keep
public class FindBean {

    private DetailBean[] contents;

    public DetailBean[] getContents() {
        return contents;
    }

    public void setContents(DetailBean[] contents) {
        this.contents = contents;
    }
}
