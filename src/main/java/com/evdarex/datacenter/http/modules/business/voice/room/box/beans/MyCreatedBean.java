/*
 * Wraps an array of BoxInfoBean records, shaped exactly like AllBean and OpenableBean.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

@Keep
public class MyCreatedBean {
    private BoxInfoBean[] boxes;

    public BoxInfoBean[] getBoxes() {
        return boxes;
    }

    public void setBoxes(BoxInfoBean[] boxes) {
        this.boxes = boxes;
    }
}
