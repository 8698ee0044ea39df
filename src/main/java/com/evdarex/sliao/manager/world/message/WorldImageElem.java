/*
 * Image element of a world message that knows its own place among the message's elements.
 * getNextElem walks to the following element through the owning message, and the image list is set
 * from items of the inner ImageElemItem type.
 */
package com.evdarex.sliao.manager.world.message;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;

import java.util.ArrayList;
import java.util.List;

public class WorldImageElem extends V2TIMImageElem {

    public final WorldMessage message;
    public final int index;
    /**
     * Null until setImageList runs, and getImageList returns it as is.
     */
    public List<V2TIMImage> imageList;

    public WorldImageElem(WorldMessage message, int index) {
        this.message = message;
        this.index = index;
    }

    public void setImageList(List<ImageElemItem> imageElemItems) {
        // Copies the items into a new list, so later changes to the caller's list do not show
        // here.
        imageList = new ArrayList<>(imageElemItems);
    }

    @Override
    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    @Override
    public V2TIMElem getNextElem() {
        // Without an owning message there is no following element.
        if (message == null) {
            return null;
        }
        return message.getElem(index + 1);
    }

    /**
     * Inner class, so each item needs a WorldImageElem instance to create it.
     */
    public class ImageElemItem extends V2TIMImage {

        @Override
        public void setHeight(int height) {
            super.setHeight(height);
        }

        @Override
        public void setSize(int size) {
            super.setSize(size);
        }

        @Override
        public void setType(int type) {
            super.setType(type);
        }

        @Override
        public void setUUID(String UUID) {
            super.setUUID(UUID);
        }

        @Override
        public void setUrl(String url) {
            super.setUrl(url);
        }

        @Override
        public void setWidth(int width) {
            super.setWidth(width);
        }
    }
}
