/*
 * Holds a single value, the tone id as a long, which stays zero until set.
 */
package com.evdarex.datacenter.http.modules.base.user.tone.bean;

import androidx.annotation.Keep;

@Keep
public class UploadBean {
    private long toneId;

    public long getToneId() {
        return toneId;
    }

    public void setToneId(long toneId) {
        this.toneId = toneId;
    }
}
