// Stand-in for Tencent IM SDK's V2TIMImageElem (not served by any registry): an image element; its pictures are the sent file.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        imageList.clear();
        if (path != null) {
            for (int type : new int[]{V2TIM_IMAGE_TYPE_ORIGIN, V2TIM_IMAGE_TYPE_THUMB, V2TIM_IMAGE_TYPE_LARGE}) {
                V2TIMImage image = new V2TIMImage();
                image.setType(type);
                image.setUUID(type + "_" + path.hashCode());
                image.setUrl(path);
                image.setSize((int) new java.io.File(path).length());
                imageList.add(image);
            }
        }
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public class V2TIMImage {
        private String UUID;
        private int type;
        private int size;
        private int width;
        private int height;
        private String url;

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            MessageCenter.getInstance().copy(url, path, callback);
        }
    }
}
