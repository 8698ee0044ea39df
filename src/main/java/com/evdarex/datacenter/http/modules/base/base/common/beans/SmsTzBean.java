/*
 * Holds an open flag and a content string; open is a boxed Boolean, so it stays null until set and
 * unboxing it then would throw.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class SmsTzBean {

    private Boolean open;
    private String content;

    public String getContent() {
        return content;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }
}
