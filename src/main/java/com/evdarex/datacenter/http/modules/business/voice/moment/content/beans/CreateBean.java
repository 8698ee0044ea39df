/*
 * Holds a single long contentId, which reads as zero until setContentId is called.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.content.beans;

import androidx.annotation.Keep;

@Keep
public class CreateBean {

    private long contentId;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
