package com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {
    private PhotoBean[] photos;

    public PhotoBean[] getPhotos() {
        return photos;
    }

    public void setPhotos(PhotoBean[] photos) {
        this.photos = photos;
    }

    @Keep
    public static class PhotoBean {
        private long id;
        private String url;
        private int state;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }
}
