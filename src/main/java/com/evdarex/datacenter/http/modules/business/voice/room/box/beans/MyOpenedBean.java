/*
 * Wraps an array of BoxBean entries, each pairing its own id with a nested BoxInfoBean.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.box.beans;

import androidx.annotation.Keep;

@Keep
public class MyOpenedBean {
    private BoxBean[] boxes;

    public BoxBean[] getBoxes() {
        return boxes;
    }

    public void setBoxes(BoxBean[] boxes) {
        this.boxes = boxes;
    }

    @Keep
    public static class BoxBean{
        private BoxInfoBean box;
        /**
         * This id belongs to the entry and is separate from getBox().getId(); box stays null until
         * set.
         */
        private long id;

        public BoxInfoBean getBox() {
            return box;
        }

        public long getId() {
            return id;
        }

        public void setBox(BoxInfoBean box) {
            this.box = box;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
