package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMGreetingImageNotify extends BaseNotify<PelteLorIMGreetingImageNotify.Data> {
    @Keep
    public static class Data {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

    }
}
