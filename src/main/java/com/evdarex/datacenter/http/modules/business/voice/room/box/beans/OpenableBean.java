/*
 * Wraps an array of BoxInfoBean records, shaped like AllBean and MyCreatedBean; null until set.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

@Keep
public class OpenableBean {
    private BoxInfoBean[] boxes;

    public BoxInfoBean[] getBoxes() {
        return boxes;
    }

    public void setBoxes(BoxInfoBean[] boxes) {
        this.boxes = boxes;
    }
}
