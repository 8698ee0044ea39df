/*
 * Gathers the fields for creating content: text, an int type, and optional audio, images and
 * video. Accessors store values without checking them against type.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.content.beans;

import androidx.annotation.Keep;

@Keep
public class CreateParamsBean {

    /**
     * These are candidate values for type: 0 image-text, 1 video, 2 audio. setType accepts any
     * int.
     */
    public static final int CONTENT_TYPE_IMAGE_TEXT = 0;
    public static final int CONTENT_TYPE_VIDEO = 1;
    public static final int CONTENT_TYPE_AUDIO = 2;

    /**
     * AudioBean, ImageBean and VideoBean come from this package, and any of them may be left null.
     */
    private AudioBean audio;
    private String content;
    private ImageBean[] images;
    private int type;
    private VideoBean video;

    public AudioBean getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public ImageBean[] getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(ImageBean[] images) {
        this.images = images;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
