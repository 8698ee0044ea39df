/*
 * Wraps an array of BoxInfoBean records, the same shape as MyCreatedBean and OpenableBean.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

@Keep
public class AllBean {
    private BoxInfoBean[] boxes;

    public BoxInfoBean[] getBoxes() {
        return boxes;
    }

    public void setBoxes(BoxInfoBean[] boxes) {
        this.boxes = boxes;
    }
}
