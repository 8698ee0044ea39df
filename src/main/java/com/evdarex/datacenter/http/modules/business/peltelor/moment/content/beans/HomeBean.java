package com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans;

import androidx.annotation.Keep;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.VideoBean;

@Keep
public class HomeBean {
    private MediaBean[] medias;

    public MediaBean[] getMedias() {
        return medias;
    }

    public void setMedias(MediaBean[] medias) {
        this.medias = medias;
    }

    @Keep
    public static class MediaBean {
        private int type;
        private ImageBean image;
        private VideoBean video;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

    }
}
